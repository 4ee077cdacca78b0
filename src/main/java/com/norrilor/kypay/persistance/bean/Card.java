/*
 * Models a payment card as a JSON-mapped bean linked to an account through the "account" key and
 * to another record through "masterId". Its status uses its own CardStatus enum, and the nested
 * serializer and deserializer carry it as a lowercase string. Only setters are defined, so its
 * values are read back through Jackson output rather than through getters.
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

public class Card extends BeanObject {

	/**
	 * Card status; the JSON form is the string given to each constant, such as "report_lost" for
	 * REPORT_LOST.
	 */
	public enum CardStatus {
		INITIAL("initial"), ACTIVE("active"), REPORT_LOST("report_lost"), LOST(
				"lost"), FROZEN("frozen"), FROZEN_PAY("frozen_pay"), FROZEN_RECEIVE(
				"frozen_receive");

		private String mValue;

		CardStatus(String value) {
			mValue = value;
		}

		public final String getValue() {
			return mValue;
		}

		/**
		 * Matches value against the seven strings in order, case-sensitively; any unmatched string
		 * gives INITIAL. value must not be null.
		 */
		public static CardStatus getStatusFromValue(String value) {
			if (value.equals(INITIAL.getValue())) {
				return INITIAL;
			} else if (value.equals(ACTIVE.getValue())) {
				return ACTIVE;
			} else if (value.equals(REPORT_LOST.getValue())) {
				return REPORT_LOST;
			} else if (value.equals(LOST.getValue())) {
				return LOST;
			} else if (value.equals(FROZEN.getValue())) {
				return FROZEN;
			} else if (value.equals(FROZEN_PAY.getValue())) {
				return FROZEN_PAY;
			} else if (value.equals(FROZEN_RECEIVE.getValue())) {
				return FROZEN_RECEIVE;
			}

			return INITIAL;
		}
	}
	
	private static final long serialVersionUID = 1751424711825180398L;
	@JsonProperty("id")
	private String mId;
	@JsonProperty("masterId")
	private String mMasterId;
	@JsonProperty("number")
	private String mNumber;
	/**
	 * Holds the account's id, exchanged under the shorter key "account".
	 */
	@JsonProperty("account")
	private String mAccountId;
	@JsonProperty("code")
	private String mCode;
	@JsonProperty("status")
	@JsonSerialize(using = CardStatusSerializer.class)
	@JsonDeserialize(using = CardStatusDeserializer.class)
	private CardStatus mStatus;
	
	/**
	 * Emits the status string, e.g. FROZEN_PAY becomes "frozen_pay", which CardStatusDeserializer
	 * maps back to the same constant.
	 */
	public static class CardStatusSerializer extends JsonSerializer<CardStatus> {
		@Override
		public void serialize(CardStatus value,
				JsonGenerator jsonGenerator, SerializerProvider provider)
				throws IOException, JsonProcessingException {

			jsonGenerator.writeString(value.getValue());
		}
	}

	public static class CardStatusDeserializer extends
			JsonDeserializer<CardStatus> {

		@Override
		public CardStatus deserialize(JsonParser jp,
				DeserializationContext context) throws IOException,
				JsonProcessingException {

			// Unknown text resolves to INITIAL through getStatusFromValue rather than raising an
			// error.
			return CardStatus.getStatusFromValue(jp.getValueAsString());
		}
	}
	
	public final void setId(String id) {
		mId = id;
	}

	public final void setMasterId(String masterId) {
		mMasterId = masterId;
	}

	public final void setNumber(String number) {
		mNumber = number;
	}

	public final void setAccountId(String accountId) {
		mAccountId = accountId;
	}

	public final void setCode(String code) {
		mCode = code;
	}
	
	public final void setStatus(CardStatus status) {
		mStatus = status;
	}
}
