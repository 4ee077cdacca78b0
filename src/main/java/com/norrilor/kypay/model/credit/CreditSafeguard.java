package com.norrilor.kypay.model.credit;

import java.io.Serializable;

/**
 * One entry of the credit safeguard (indemnity) list.
 */
public class CreditSafeguard implements Serializable {
	private String totalAmount;
	private String flag;
	private String typeName;
	private String createTime;
	private String income;

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	/**
	 * The names the safeguard list reads: income is the flow (in/out), flag the product
	 * (DFB/QYD), typeName the description.
	 */
	public String getAmount() {
		return totalAmount;
	}

	public String getFlowType() {
		return income;
	}

	public String getProductType() {
		return flag;
	}

	public String getDescription() {
		return typeName;
	}
}
