package com.norrilor.kypay.transfers;

import java.io.Serializable;

/**
 * A supplemental agreement (name check): currency is the pact, amount the status, sender the date,
 * time the old name, remark the old code, reference the new code and receiver the time.
 */
public class Transfer implements Serializable {
	private String currency;
	private String amount;
	private String sender;
	private String time;
	private String remark;
	private String reference;
	private String receiver;

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	/**
	 * The old name, which rides in time.
	 */
	public String getName() {
		return time;
	}
}
