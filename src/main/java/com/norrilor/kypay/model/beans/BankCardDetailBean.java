package com.norrilor.kypay.model.beans;

import java.io.Serializable;

/**
 * One bank card loaded for editing.
 */
public class BankCardDetailBean implements Serializable {
	private String id;
	private long version;
	private String name;
	private String abbreviation;
	private String type;
	private String province;
	private String city;
	private String branchOffice;
	private String cardNumber;
	private String cardHolder;

	public void setId(String id) {
		this.id = id;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setBranchOffice(String branchOffice) {
		this.branchOffice = branchOffice;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	/**
	 * The edit screen keeps the card id as a number.
	 */
	public Long getId() {
		return Long.valueOf(id);
	}

	/**
	 * The names the card edit screen reads: the bank, the province and city of the branch
	 * (branch code and branch name there), the branch office and the holder.
	 */
	public String getBankName() {
		return name;
	}

	public String getBankCode() {
		return abbreviation;
	}

	public String getBankType() {
		return type;
	}

	public String getBranchCode() {
		return province;
	}

	public String getBranchName() {
		return city;
	}

	public String getSubBranchName() {
		return branchOffice;
	}

	public String getAccountName() {
		return cardHolder;
	}
}
