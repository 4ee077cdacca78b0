package com.norrilor.kypay.model;

import java.io.Serializable;

/**
 * One monthly bill from the billing list: what was due (principal, userFees, lateFees) and
 * what has been paid of it (the ha* amounts).
 */
public class AccountStatementItem implements Serializable {
	private String intervalStart;
	private String intervalEnd;
	private String principal;
	private String userFees;
	private String lateFees;
	private String haPrincipal;
	private String haUserFees;
	private String haLateFees;
	private String lateDays;
	private String status;

	public void setIntervalStart(String intervalStart) {
		this.intervalStart = intervalStart;
	}

	public void setIntervalEnd(String intervalEnd) {
		this.intervalEnd = intervalEnd;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getUserFees() {
		return userFees;
	}

	public void setUserFees(String userFees) {
		this.userFees = userFees;
	}

	public String getLateFees() {
		return lateFees;
	}

	public void setLateFees(String lateFees) {
		this.lateFees = lateFees;
	}

	public String getHaPrincipal() {
		return haPrincipal;
	}

	public void setHaPrincipal(String haPrincipal) {
		this.haPrincipal = haPrincipal;
	}

	public String getHaUserFees() {
		return haUserFees;
	}

	public void setHaUserFees(String haUserFees) {
		this.haUserFees = haUserFees;
	}

	public String getHaLateFees() {
		return haLateFees;
	}

	public void setHaLateFees(String haLateFees) {
		this.haLateFees = haLateFees;
	}

	public void setLateDays(String lateDays) {
		this.lateDays = lateDays;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The names the statement list reads.
	 */
	public String getStartDate() {
		return intervalStart;
	}

	public String getEndDate() {
		return intervalEnd;
	}

	public String getDuePrincipal() {
		return principal;
	}

	public String getDueInterest() {
		return userFees;
	}

	public String getDueFee() {
		return lateFees;
	}

	public String getRepaidPrincipal() {
		return haPrincipal;
	}

	public String getRepaidInterest() {
		return haUserFees;
	}

	public String getRepaidFee() {
		return haLateFees;
	}

	public String getOverdueDays() {
		return lateDays;
	}
}
