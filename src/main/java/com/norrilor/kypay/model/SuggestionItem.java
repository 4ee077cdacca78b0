package com.norrilor.kypay.model;

/**
 * One keyword suggestion of the address search: the suggested keyword and the place it is in
 * (city followed by district).
 */
public class SuggestionItem {
	private String key;
	private String address;

	public void setKey(String key) {
		this.key = key;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
