package com.norrilor.kypay.transactions;

import java.io.Serializable;

/**
 * A transaction to create: name is the card number, kind the card holder, value the target,
 * description the reference, note the amount and the payload its remark.
 */
public class Record implements Serializable {
	private String name;
	private String kind;
	private String value;
	private String description;
	private String note;
	private String parsedDescription;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getParsedDescription() {
		return parsedDescription;
	}

	/**
	 * The remark the user typed; it is sent as the transaction's details.
	 */
	public void setPayload(String parsedDescription) {
		this.parsedDescription = parsedDescription;
	}
}
