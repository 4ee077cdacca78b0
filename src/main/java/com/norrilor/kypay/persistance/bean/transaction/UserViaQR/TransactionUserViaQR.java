/*
 * Bean whose five private fields are filled from the JSON keys loginId, phoneNumber, cardNumber,
 * cardCsc and fullName through Jackson's JsonProperty mapping. Getters are given only for the
 * phone number, card number and cardCsc.
 */
package com.norrilor.kypay.persistance.bean.transaction.UserViaQR;

import com.norrilor.kypay.persistance.bean.BeanObject;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TransactionUserViaQR extends BeanObject {

	private static final long serialVersionUID = -3060343746379006002L;
	
	@JsonProperty("loginId")
	private String mLoginId;
	
	@JsonProperty("phoneNumber")
	private String mUserPhoneNumber;
	
	@JsonProperty("cardNumber")
	private String mUserCardNumber;
	
	@JsonProperty("cardCsc")
	private String mCardCsc;
	
	@JsonProperty("fullName")
	private String mFullName;

	public final String getUserPhoneNumber() {
		return mUserPhoneNumber;
	}
	
	public final String getUserCardNumber() {
		return mUserCardNumber;
	}
	
	public final String getCardCsc() {
		return mCardCsc;
	}
}
