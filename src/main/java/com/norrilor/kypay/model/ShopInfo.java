package com.norrilor.kypay.model;

import java.io.Serializable;

/**
 * One store from the store search, shown on the map and in the store list.
 */
public class ShopInfo implements Serializable {
	private String id;
	private String name;
	private String latitude;
	private String longitude;
	private String storeType;
	private String industry;
	private double distance;
	private String address;
	private String description;
	private String phone;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The map screens read the id, name, description and type codes under these names.
	 */
	public String getShopId() {
		return id;
	}

	public String getShopName() {
		return name;
	}

	public String getIntro() {
		return description;
	}

	public String getStoreIndustry() {
		return industry;
	}

	public String getTypeCode() {
		return industry;
	}

	public String getSubTypeCode() {
		return storeType;
	}
}
