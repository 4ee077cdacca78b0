package com.norrilor.kypay.contacts;

import java.io.Serializable;

/**
 * A code to verify: the verification type ("PHONE"), the code, the phone and when it was entered.
 */
public class Recipient implements Serializable {
	private String type;
	private String code;
	private String phone;
	private String time;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
