package com.norrilor.kypay.model;

import java.io.Serializable;

/**
 * The repayment amounts (getappbill) for the repayment screen.
 */
public class RepaymentBean implements Serializable {
	private String status;
	private String accountDueAmount;
	private String remainDebt;
	private String totalPaid;
	private String totalDebt;
	private String userDueDate;
	private String userBillDate;
	private String reduction;
	private String thisMonthDueDate;
	private String nextMonthDueDate;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAccountDueAmount(String accountDueAmount) {
		this.accountDueAmount = accountDueAmount;
	}

	public void setRemainDebt(String remainDebt) {
		this.remainDebt = remainDebt;
	}

	public void setTotalPaid(String totalPaid) {
		this.totalPaid = totalPaid;
	}

	public void setTotalDebt(String totalDebt) {
		this.totalDebt = totalDebt;
	}

	public void setUserDueDate(String userDueDate) {
		this.userDueDate = userDueDate;
	}

	public void setUserBillDate(String userBillDate) {
		this.userBillDate = userBillDate;
	}

	public void setReduction(String reduction) {
		this.reduction = reduction;
	}

	public void setThisMonthDueDate(String thisMonthDueDate) {
		this.thisMonthDueDate = thisMonthDueDate;
	}

	public void setNextMonthDueDate(String nextMonthDueDate) {
		this.nextMonthDueDate = nextMonthDueDate;
	}

	/**
	 * The names the repayment screen reads: the billing status, the bill due now and its
	 * reduction, the debt not yet billed, and this and next month's due dates.
	 */
	public String getBillingStatus() {
		return status;
	}

	public String getBillAmount() {
		return accountDueAmount;
	}

	public String getReduceAmount() {
		return reduction;
	}

	public String getCashFunds() {
		return remainDebt;
	}

	public String getLastRepayDate() {
		return thisMonthDueDate;
	}

	public String getNextRepayDate() {
		return nextMonthDueDate;
	}
}
