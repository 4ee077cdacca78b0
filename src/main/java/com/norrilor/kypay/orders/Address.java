package com.norrilor.kypay.orders;

import java.io.Serializable;

/**
 * The answer of the uniqueness check: "true" where a value is taken. line1 phone, line2 id card,
 * state store name, country business licence.
 */
public class Address implements Serializable {
	private String line1;
	private String line2;
	private String state;
	private String country;

	public String getLine1() {
		return line1;
	}

	public void setLine1(String line1) {
		this.line1 = line1;
	}

	public String getLine2() {
		return line2;
	}

	public void setLine2(String line2) {
		this.line2 = line2;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
