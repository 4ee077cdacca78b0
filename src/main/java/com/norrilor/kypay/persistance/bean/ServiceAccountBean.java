/*
 * Maps a service account JSON object onto private fields by key through Jackson annotations; of
 * these fields, only the phone and the service id can be read back through getters.
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ServiceAccountBean extends BeanObject {

	private static final long serialVersionUID = 2239202960139012639L;

	@JsonProperty("serviceId")
	private String mServiceId;

	@JsonProperty("userId")
	private String mUserId;

	@JsonProperty("serviceTypeId")
	private String mServiceTypeId;

	@JsonProperty("status")
	private String mStatus;

	@JsonProperty("id")
	private String mId;

	@JsonProperty("fullName")
	private String mFullName;

	@JsonProperty("phone")
	private String mPhone;

	/**
	 * Nested JSON object read into the Address bean rather than kept as a plain string.
	 */
	@JsonProperty("address")
	private Address mAddress;

	@JsonProperty("idCardType")
	private String mIdCardType;

	public final String getPhone() {
		return mPhone;
	}

	public final String getServiceId() {
		return mServiceId;
	}

}
