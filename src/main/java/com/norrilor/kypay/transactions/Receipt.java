package com.norrilor.kypay.transactions;

import java.io.Serializable;

/**
 * An approval with OTP: issuer is the OTP, footer the transaction id.
 */
public class Receipt implements Serializable {
	private String issuer;
	private String footer;

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}
}
