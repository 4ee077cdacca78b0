package com.norrilor.kypay.orders;

import java.io.Serializable;

/**
 * The merchant's address and location.
 */
public class Merchant implements Serializable {
	private String latitude;
	private String longitude;
	private String province;
	private String city;
	// no screen fills it
	private String region;
	private String details;

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getRegion() {
		return region;
	}

	public String getDetails() {
		return details;
	}

	/**
	 * The profile screens set the coordinates as street and zip, the picked province and city as
	 * store code and store name, and the detail address under city, region or detail address.
	 */
	public void setStreet(String latitude) {
		this.latitude = latitude;
	}

	public void setZip(String longitude) {
		this.longitude = longitude;
	}

	public void setStoreCode(String province) {
		this.province = province;
	}

	public void setStoreName(String city) {
		this.city = city;
	}

	public void setCity(String details) {
		this.details = details;
	}

	public void setRegion(String details) {
		this.details = details;
	}

	public void setDetailAddress(String details) {
		this.details = details;
	}
}
