/*
 * Read-only bean holding two strings under the JSON keys "get" and "put"; it has no setters, so
 * only Jackson fills them.
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LocationAvatar implements Bean {

	private static final long serialVersionUID = -6275909712615517563L;
	
	@JsonProperty("get")
	private String mGet;
	
	@JsonProperty("put")
	private String mPut;
	
	public final String getGet() {
		return mGet;
	}

	public final String getPut() {
		return mPut;
	}
}
