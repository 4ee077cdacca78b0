package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Implements Bean directly rather than BeanObject, so it carries no "version" field. Its id is an
 * int, unlike the String ids on the other beans.
 */
public class Address implements Bean {

	private static final long serialVersionUID = -9043541362525052570L;
	@JsonProperty("id")
	private int mId;
	@JsonProperty("country")
	private String mCountry;
	@JsonProperty("state")
	private String mState;
	@JsonProperty("city")
	private String mCity;
	@JsonProperty("street")
	private String mStreet;
	@JsonProperty("number")
	private String mNumber;
	@JsonProperty("zip")
	private String mZip;
	@JsonProperty("province")
	private String mProvince;
	@JsonProperty("region")
	private String mRegion;
	@JsonProperty("details")
	private String mDetails;
	
	/**
	 * Only province, region, details, city and country can be read here; the other fields are reachable
	 * through setters and JSON only.
	 */
	public final String getProvince() {
		return mProvince;
	}

	public final String getRegion() {
		return mRegion;
	}

	public final String getDetails() {
		return mDetails;
	}

	public final String getCountry() {
		return mCountry;
	}

	public final void setId(int id) {
		mId = id;
	}

	public final void setCountry(String country) {
		mCountry = country;
	}

	public final void setState(String state) {
		mState = state;
	}

	public final String getCity() {
		return mCity;
	}

	public final void setCity(String city) {
		mCity = city;
	}

	public final void setStreet(String street) {
		mStreet = street;
	}

	public final void setNumber(String number) {
		mNumber = number;
	}

	public final void setZip(String zip) {
		mZip = zip;
	}
}
