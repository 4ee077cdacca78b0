package com.norrilor.kypay.info;

import java.io.Serializable;

/**
 * The scan message behind a QR code: label is the scan number, value the card number, unit the card
 * code, detail the scan time and remark the status.
 */
public class Details implements Serializable {
	private String label;
	private String value;
	private String unit;
	private String detail;
	private String remark;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
