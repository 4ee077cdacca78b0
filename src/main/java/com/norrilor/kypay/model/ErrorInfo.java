package com.norrilor.kypay.model;

import java.io.Serializable;

/**
 * One entry of the server's error body {"errors":[{"code":...,"message":...}]}.
 */
public class ErrorInfo implements Serializable {
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * The same value as getCode(), under the name some receivers read it.
	 */
	public String getErrorCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
