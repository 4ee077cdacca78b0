package com.norrilor.kypay.model.beans;

import java.io.Serializable;

/**
 * A bank card to create or edit.
 */
public class BankCard implements Serializable {
	private String type;
	private String ownership;
	private String status;
	private String bankId;
	private String accountName;
	private String cardHolder;
	private String branchOffice;
	private String province;
	private String city;
	private String cardNumber;
	private String userId;
	private String idCard;
	private Long id;
	private String bankCode;
	// sent as If-Match when editing
	private long version;

	public String getType() {
		return type;
	}

	public String getOwnership() {
		return ownership;
	}

	public void setOwnership(String ownership) {
		this.ownership = ownership;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getCardHolder() {
		return cardHolder;
	}

	public String getBranchOffice() {
		return branchOffice;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIdCard() {
		return idCard;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	/**
	 * The card form names these values bank type, company name, branch name, address, address
	 * code (the province and city picked) and id card code.
	 */
	public void setBankType(String type) {
		this.type = type;
	}

	public void setCompanyName(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public void setBranchName(String branchOffice) {
		this.branchOffice = branchOffice;
	}

	public void setAddress(String province) {
		this.province = province;
	}

	public void setAddressCode(String city) {
		this.city = city;
	}

	public void setIdCardCode(String idCard) {
		this.idCard = idCard;
	}
}
