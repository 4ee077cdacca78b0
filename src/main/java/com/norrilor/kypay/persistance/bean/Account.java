/*
 * Models an account as a JSON-mapped bean with an id, an owning user id, an account number, five
 * money amounts held as doubles and a status. Jackson reads and writes the annotated fields under
 * the quoted keys. The status goes through the nested serializer and deserializer, so it travels
 * as a lowercase string rather than as the constant name. Extending BeanObject adds the shared
 * "version" key.
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;

public class Account extends BeanObject {
	private static final long serialVersionUID = -8124721415592480449L;

	/**
	 * Account status, separate from Card.CardStatus despite the same simple name; the lowercase
	 * strings, not the constant names, are the JSON form, and unknown input to either lookup falls
	 * back to NOT_ACTIVE rather than failing.
	 */
	public enum CardStatus {
		NOT_ACTIVE("not_active"), ACTIVE("active"), LOCKED("locked"), CANCELED("canceled");
		String mValue;

		CardStatus(String value) {
			mValue = value;
		}

		public final String getValue() {
			return mValue;
		}

		/**
		 * Maps a numeric code in declaration order, 0 to 3; any other number, such as -1 or 4,
		 * yields NOT_ACTIVE.
		 */
		public static CardStatus getStatusById(int value) {
			switch (value) {
			case 0:
				return NOT_ACTIVE;
			case 1:
				return ACTIVE;
			case 2:
				return LOCKED;
			case 3:
				return CANCELED;
			default:
				return NOT_ACTIVE;
			}
		}

		/**
		 * Compares value against each constant's string, case-sensitively: "active" gives ACTIVE,
		 * while "ACTIVE" or any unknown string gives NOT_ACTIVE. value must not be null, since
		 * equals is called on it.
		 */
		public static CardStatus getStatusByValue(String value) {
			if (value.equals(NOT_ACTIVE.getValue())) {
				return NOT_ACTIVE;
			} else if (value.equals(ACTIVE.getValue())) {
				return ACTIVE;
			} else if (value.equals(LOCKED.getValue())) {
				return LOCKED;
			} else if (value.equals(CANCELED.getValue())) {
				return CANCELED;
			}

			return NOT_ACTIVE;
		}
	}
	
	@JsonProperty("id")
	private String mId;
	@JsonProperty("creditLine")
	private double mCreditLine;
	@JsonProperty("availableFunds")
	private double mAvailableFunds;
	@JsonProperty("weekLimit")
	private double mWeekLimit;
	@JsonProperty("dayLimit")
	private double mDayLimit;
	@JsonProperty("lockedFunds")
	private double mLockedFunds;
	@JsonProperty("accountNumber")
	private String mAccountNumber;
	@JsonProperty("userId")
	private String mUserId;
	@JsonProperty("status")
	@JsonDeserialize(using = CardStatusDeserializer.class)
	@JsonSerialize(using = CardStatusSerializer.class)
	private CardStatus mStatus;

	/**
	 * Writes the status's string, e.g. LOCKED becomes "locked", which CardStatusDeserializer maps
	 * back to the same constant.
	 */
	public static class CardStatusSerializer extends JsonSerializer<CardStatus> {

		@Override
		public void serialize(CardStatus value, JsonGenerator jsonGenerator,
				SerializerProvider provider) throws IOException,
				JsonProcessingException {
			jsonGenerator.writeString(value.getValue());
		}
	}

	public static class CardStatusDeserializer extends
			JsonDeserializer<CardStatus> {

		@Override
		public CardStatus deserialize(JsonParser jp,
				DeserializationContext context) throws IOException,
				JsonProcessingException {
			// Reads the current token as text and resolves it with getStatusByValue, so an
			// unrecognised string becomes NOT_ACTIVE instead of a parse error.
			return CardStatus.getStatusByValue(jp.getValueAsString());
		}

	}
	
	public final String getId() {
		return mId;
	}

	public final void setId(String id) {
		this.mId = id;
	}

	public final double getCreditLine() {
		return mCreditLine;
	}

	public final void setCreditLine(double creditLine) {
		this.mCreditLine = creditLine;
	}

	public final double getAvailableFunds() {
		return mAvailableFunds;
	}

	public final void setAvailableFunds(double availableFunds) {
		this.mAvailableFunds = availableFunds;
	}

	public final double getWeekLimit() {
		return mWeekLimit;
	}

	public final void setWeekLimit(double weekLimit) {
		this.mWeekLimit = weekLimit;
	}

	public final double getDayLimit() {
		return mDayLimit;
	}

	public final void setDayLimit(double dayLimit) {
		this.mDayLimit = dayLimit;
	}

	public final double getLockedFunds() {
		return mLockedFunds;
	}

	public final void setLockedFunds(double lockedFunds) {
		this.mLockedFunds = lockedFunds;
	}

	public final String getUserId() {
		return mUserId;
	}

	public final void setUserId(String userId) {
		this.mUserId = userId;
	}

	public final String getAccountNumber() {
		return mAccountNumber;
	}

	public final void setAccountNumber(String accountNumber) {
		this.mAccountNumber = accountNumber;
	}

	public final CardStatus getStatus() {
		return mStatus;
	}

	public final void setStatus(CardStatus status) {
		this.mStatus = status;
	}
}
