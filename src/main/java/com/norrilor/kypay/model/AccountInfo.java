package com.norrilor.kypay.model;

import java.io.Serializable;

/**
 * The account overview (appaccountinfo) carried from the request to the account screens.
 * Amounts are kept as the server sends them, as strings.
 */
public class AccountInfo implements Serializable {
	private String availableFunds;
	private String lockedFunds;
	private String incomeFunds;
	private String creditLine;
	private String cashFunds;
	private String hasNewMessage;
	private String hasSecuredAmount;
	private boolean initial;
	private String bonusFunds;
	private String indemnityAmount;
	private String indemnityAmountQyd;
	private String indemnityAmountDfb;

	public void setAvailableFunds(String availableFunds) {
		this.availableFunds = availableFunds;
	}

	public void setLockedFunds(String lockedFunds) {
		this.lockedFunds = lockedFunds;
	}

	public void setIncomeFunds(String incomeFunds) {
		this.incomeFunds = incomeFunds;
	}

	public void setCreditLine(String creditLine) {
		this.creditLine = creditLine;
	}

	public void setCashFunds(String cashFunds) {
		this.cashFunds = cashFunds;
	}

	public void setHasNewMessage(String hasNewMessage) {
		this.hasNewMessage = hasNewMessage;
	}

	public void setHasSecuredAmount(String hasSecuredAmount) {
		this.hasSecuredAmount = hasSecuredAmount;
	}

	public void setInitial(boolean initial) {
		this.initial = initial;
	}

	public void setBonusFunds(String bonusFunds) {
		this.bonusFunds = bonusFunds;
	}

	public void setIndemnityAmount(String indemnityAmount) {
		this.indemnityAmount = indemnityAmount;
	}

	public String getIndemnityAmountQyd() {
		return indemnityAmountQyd;
	}

	public void setIndemnityAmountQyd(String indemnityAmountQyd) {
		this.indemnityAmountQyd = indemnityAmountQyd;
	}

	public String getIndemnityAmountDfb() {
		return indemnityAmountDfb;
	}

	public void setIndemnityAmountDfb(String indemnityAmountDfb) {
		this.indemnityAmountDfb = indemnityAmountDfb;
	}

	/**
	 * The consumable amount (server key availaleFunds); the account screens read it under two names.
	 */
	public String getConsumption() {
		return availableFunds;
	}

	public String getConsumptionAmount() {
		return availableFunds;
	}

	public String getCreditLimit() {
		return creditLine;
	}

	/**
	 * The frozen amount (lockedFunds), read under two names.
	 */
	public String getFreezeFund() {
		return lockedFunds;
	}

	public String getFrozenAmount() {
		return lockedFunds;
	}

	/**
	 * The award account (bonusFunds). It is also the amount that can be withdrawn on top of
	 * the cash account, hence getExtraWithdrawAmount.
	 */
	public String getAwardAccount() {
		return bonusFunds;
	}

	public String getAwardAmount() {
		return bonusFunds;
	}

	public String getAwardBalance() {
		return bonusFunds;
	}

	public String getExtraWithdrawAmount() {
		return bonusFunds;
	}

	/**
	 * The deposit (security) account amount, sent as hasSecuredamount; shown in the credit
	 * safeguard row.
	 */
	public String getCreditSafeguard() {
		return hasSecuredAmount;
	}

	public String getDepositAmount() {
		return hasSecuredAmount;
	}

	/**
	 * The cash account, read under three names.
	 */
	public String getCashFounds() {
		return cashFunds;
	}

	public String getCashAmount() {
		return cashFunds;
	}

	public String getCashBalance() {
		return cashFunds;
	}

	/**
	 * The server's "initial" flag: true once a credit line has been granted.
	 */
	public boolean hasCredit() {
		return initial;
	}
}
