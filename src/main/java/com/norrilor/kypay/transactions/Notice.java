package com.norrilor.kypay.transactions;

import java.io.Serializable;

/**
 * The answer of a transaction init: body is the card holder, title the card number, link the target
 * and level the reference (transaction id).
 */
public class Notice implements Serializable {
	private String body;
	private String title;
	private String link;
	private String level;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
