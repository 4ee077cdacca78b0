package com.norrilor.kypay.orders;

import java.io.Serializable;

/**
 * A region from the dictionary: sessionId is its name, userAgent its code.
 */
public class Session implements Serializable {
	private String sessionId;
	private String userAgent;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
}
