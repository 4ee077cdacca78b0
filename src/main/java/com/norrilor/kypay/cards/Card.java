package com.norrilor.kypay.cards;

import java.io.Serializable;

/**
 * An account found by the phone check: cardNo is the name, expiry the phone, holder the status.
 */
public class Card implements Serializable {
	private String cardNo;
	private String expiry;
	private String holder;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getExpiry() {
		return expiry;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public String getHolder() {
		return holder;
	}

	public void setHolder(String holder) {
		this.holder = holder;
	}
}
