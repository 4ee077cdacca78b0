package com.norrilor.kypay.transactions;

import com.norrilor.kypay.R;

/**
 * The state of a transaction as the server sends it (upper case), with the label shown for it.
 */
public enum Status {
	PENDING("PENDING", R.string.transaction_ongoing),
	COMPLETED("COMPLETED", R.string.transaction_completed),
	CANCELLED("CANCELLED", R.string.transaction_canceled),
	REFUNDING("REFUNDING", R.string.transaction_refunding),
	REFUNDED("REFUNDED", R.string.transaction_refunded);

	private final String value;
	private final int labelResId;

	Status(String value, int labelResId) {
		this.value = value;
		this.labelResId = labelResId;
	}

	public String getValue() {
		return value;
	}

	public int getLabelResId() {
		return labelResId;
	}

	/**
	 * Matches ignoring case; a value the app does not know counts as PENDING (ongoing).
	 */
	public static Status fromValue(String value) {
		for (Status status : values()) {
			if (status.value.equalsIgnoreCase(value)) {
				return status;
			}
		}
		return PENDING;
	}
}
