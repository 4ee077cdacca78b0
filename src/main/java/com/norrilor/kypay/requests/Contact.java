package com.norrilor.kypay.requests;

import java.io.Serializable;

/**
 * A system message's subject (title) and body (content).
 */
public class Contact implements Serializable {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
