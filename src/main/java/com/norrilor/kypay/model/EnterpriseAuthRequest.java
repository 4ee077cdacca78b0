package com.norrilor.kypay.model;

import java.io.Serializable;

/**
 * The store (enterprise) certification record that is created and then submitted.
 */
public class EnterpriseAuthRequest implements Serializable {
	private String storeName;
	private String phone;
	private String businessLicenseNo;
	private String userId;
	private int status;
	private int rejectNum;
	private String storeId;
	private String legalName;
	private String idCardCode;
	private String classification;
	// "unsubmit" or "submit"
	private String saveStatus;

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBusinessLicenseNo() {
		return businessLicenseNo;
	}

	public void setBusinessLicenseNo(String businessLicenseNo) {
		this.businessLicenseNo = businessLicenseNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRejectNum() {
		return rejectNum;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getLegalName() {
		return legalName;
	}

	public void setLegalName(String legalName) {
		this.legalName = legalName;
	}

	public String getIdCardCode() {
		return idCardCode;
	}

	public void setIdCardCode(String idCardCode) {
		this.idCardCode = idCardCode;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public void setSaveStatus(String saveStatus) {
		this.saveStatus = saveStatus;
	}
}
