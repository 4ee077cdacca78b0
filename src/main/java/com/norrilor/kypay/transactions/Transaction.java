package com.norrilor.kypay.transactions;

import java.io.Serializable;

/**
 * A transaction of the newer flow (transaction detail and list). Its fields carry the server's
 * values under other names; each field's comment names the server key.
 */
public class Transaction implements Serializable {
	// id
	private String fee;
	// phoneOfPayer
	private String bankNo;
	// phoneOfReceiver
	private String memo;
	// src
	private String feeCurrency;
	// dest
	private String rate;
	// status, upper case
	private String status;
	// initiatedBy
	private String payerName;
	// description
	private String note;
	// totalAmount (detail) or amount (list)
	private String amount;
	// otpCount
	private int count;
	// feeAmount
	private String updatedAt;
	// type
	private String tag;
	// productType
	private String type;
	// number
	private String payeeName;
	// createTime
	private String currency;
	// updateTime
	private String channel;
	// year and month of updateTime, the list group
	private String orderNo;
	// nameOfMainSrc
	private String reference;
	// nameOfMainDest
	private String payeeAccount;
	// nameOfSrc
	private String createdAt;
	// nameOfDest
	private String payerAccount;
	// finalAmount
	private String payTime;
	// endTime
	private String extra;
	// refund reason of payer or receiver
	private String bankName;
	// operator
	private String reason;
	// subTransactionType
	private String subject;
	// typeDesc
	private String settleTime;
	// version
	private Long version;

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getFeeCurrency() {
		return feeCurrency;
	}

	public void setFeeCurrency(String feeCurrency) {
		this.feeCurrency = feeCurrency;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getPayeeAccount() {
		return payeeAccount;
	}

	public void setPayeeAccount(String payeeAccount) {
		this.payeeAccount = payeeAccount;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getPayerAccount() {
		return payerAccount;
	}

	public void setPayerAccount(String payerAccount) {
		this.payerAccount = payerAccount;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSettleTime() {
		return settleTime;
	}

	public void setSettleTime(String settleTime) {
		this.settleTime = settleTime;
	}

	public void setVersion(Long version) {
		this.version = version;
	}
}
