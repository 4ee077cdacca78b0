package com.norrilor.kypay.model.beans;

import java.io.Serializable;

/**
 * A bank (from the bank list) or a bound bank card (from the pending card list).
 * mode "MODE_EDIT" marks the add-card row of the card list.
 */
public class BankBean implements Serializable {
	private String id;
	private long version;
	private String bankName;
	private String abbreviation;
	private String type;
	private String status;
	private String cardNumber;
	private int pendingConfirm;
	private String verifyNotes;
	private int verifyResult;
	private String cardHolder;
	private String mode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setPendingConfirm(int pendingConfirm) {
		this.pendingConfirm = pendingConfirm;
	}

	public void setVerifyNotes(String verifyNotes) {
		this.verifyNotes = verifyNotes;
	}

	public void setVerifyResult(int verifyResult) {
		this.verifyResult = verifyResult;
	}

	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * A bank from the bank list is picked by its id.
	 */
	public String getBankId() {
		return id;
	}

	/**
	 * The bank's abbreviation (icbc, abc, ...) is its code for the card pictures.
	 */
	public String getBankCode() {
		return abbreviation;
	}

	/**
	 * pay, receive or both.
	 */
	public String getBankType() {
		return type;
	}

	public String getUsage() {
		return type;
	}

	public String getUserName() {
		return cardHolder;
	}

	/**
	 * 0 not verified, 1 under review, 2 failed, 3 verified (verifyResult).
	 */
	public int getAuthStatus() {
		return verifyResult;
	}

	/**
	 * 0 unsigned, 1 signing, 2 failed, 3 signed, 4 to be signed (pendingConfirm).
	 */
	public int getSignStatus() {
		return pendingConfirm;
	}
}
