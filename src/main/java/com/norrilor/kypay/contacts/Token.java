package com.norrilor.kypay.contacts;

import java.io.Serializable;

/**
 * Who gets a verification code: key is the message type ("sms"), secret the phone.
 */
public class Token implements Serializable {
	private String key;
	private String secret;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
}
