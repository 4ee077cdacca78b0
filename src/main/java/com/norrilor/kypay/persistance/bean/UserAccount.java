/*
 * Holds one bank account record read from JSON: account number, name, type and property, plus bank
 * name, code and type, customer name and id card. No accessors are defined, so only Jackson fills
 * and reads these fields.
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserAccount extends BeanObject {
	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 5875254326710005621L;
	
	@JsonProperty("accountNo")
	private String mAccountNo;
	
	@JsonProperty("accountName")
	private String mAccountName;
	
	@JsonProperty("accountType")
	private String mAccountType;
	
	@JsonProperty("accountProp")
	private String mAccountProp;
	
	@JsonProperty("bankName")
	private String mBankName;
	
	/**
	 * This key and the ones below are all lower-case, for example "bankcode", so the incoming JSON
	 * has to use exactly that spelling.
	 */
	@JsonProperty("bankcode")
	private String mBankcode;
	
	@JsonProperty("banktype")
	private String mBanktype;
	
	@JsonProperty("cusname")
	private String mCusname;
	
	@JsonProperty("idcard")
	private String mIdcard;
	
	
}
