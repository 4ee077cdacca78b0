package com.norrilor.kypay.orders;

import java.io.Serializable;

/**
 * An industry (or top region) from the dictionary: username is its name, password its id.
 */
public class Credential implements Serializable {
	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
