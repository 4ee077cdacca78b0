/*
 * Carries a settlement amount, stored as a string under the JSON key "amount" and only ever set
 * from outside.
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SettleMent implements Bean {

	private static final long serialVersionUID = -8124721415592480449L;

	@JsonProperty("amount")
	private String mAmount;

	public final void setAmount(String mAmount) {
		this.mAmount = mAmount;
	}

}
