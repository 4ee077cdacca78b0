/*
 * Holds a card's billing details: its id, its number, a CSC value and billing, settlement and
 * repayment dates. The three dates go through the same project LocalDateTime serializer and
 * deserializer pair on read and write, so their JSON format is set in one place. The CSC value is
 * kept out of JSON and is only set and read from Java.
 */
package com.norrilor.kypay.persistance.bean;

import com.norrilor.kypay.util.LocalDateTimeDeserializer;
import com.norrilor.kypay.util.LocalDateTimeSerializer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.joda.time.LocalDateTime;

public class KyPayDetails extends BeanObject {

	private static final long serialVersionUID = -4243107513897997251L;
	@JsonProperty("cardId")
	private String mCardId;
	@JsonProperty("cardNumber")
	private String mCardNumber;
	/**
	 * JsonIgnore keeps it out of both JSON parsing and output; setCardCsc and getCardCsc are the
	 * only way in or out.
	 */
	@JsonIgnore
	private String mCardCsc;
	/**
	 * Uses the same deserializer and serializer pair as the settlement and repayment dates, so all
	 * three share one format.
	 */
	@JsonProperty("billingDate")
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	private LocalDateTime mBillingDate;
	@JsonProperty("settlementDate")
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	private LocalDateTime mSettlementDate;
	@JsonProperty("repaymentDate")
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	private LocalDateTime mRepaymentDate;
	
	public final String getCardId() {
		return mCardId;
	}

	public final void setCardId(String cardId) {
		mCardId = cardId;
	}

	public final String getCardNumber() {
		return mCardNumber;
	}

	public final void setCardNumber(String cardNumber) {
		mCardNumber = cardNumber;
	}

	public final LocalDateTime getBillingDate() {
		return mBillingDate;
	}

	public final void setBillingDate(LocalDateTime billingDate) {
		mBillingDate = billingDate;
	}

	public final LocalDateTime getSettlementDate() {
		return mSettlementDate;
	}

	public final void setSettlementDate(LocalDateTime settlementDate) {
		mSettlementDate = settlementDate;
	}

	public final LocalDateTime getRepaymentDate() {
		return mRepaymentDate;
	}

	public final void setRepaymentDate(LocalDateTime repaymentDate) {
		mRepaymentDate = repaymentDate;
	}

	public final void setCardCsc(String cardCsc) {
		mCardCsc = cardCsc;
	}

	public final String getCardCsc() {
		return mCardCsc;
	}
}
