package com.norrilor.kypay.transactions;

/**
 * Which way money moves for the user: in (collect) or out (pay). The code is what the server and
 * the stored preferences hold.
 */
public enum Direction {
	IN("in"),
	OUT("out");

	private final String code;

	Direction(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
