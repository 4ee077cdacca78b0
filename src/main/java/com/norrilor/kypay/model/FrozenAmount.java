package com.norrilor.kypay.model;

import java.io.Serializable;

/**
 * One entry of the frozen funds list (locktransaction).
 */
public class FrozenAmount implements Serializable {
	private String createTime;
	private String updateTime;
	private String type;
	private String amount;
	private String status;
	private String productType;
	private String typeDesc;

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	/**
	 * The names the frozen-funds list reads.
	 */
	public String getFrozenTime() {
		return createTime;
	}

	public String getReason() {
		return type;
	}

	public String getRemark() {
		return productType;
	}

	public String getAppDesc() {
		return typeDesc;
	}
}
