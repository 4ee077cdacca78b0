package com.norrilor.kypay.transactions;

import java.io.Serializable;

/**
 * A refund request: total is the transaction id, average the status, peak the reason and count the
 * initiator.
 */
public class Summary implements Serializable {
	private String total;
	private String average;
	private String peak;
	private String count;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getAverage() {
		return average;
	}

	public void setAverage(String average) {
		this.average = average;
	}

	public String getPeak() {
		return peak;
	}

	public void setPeak(String peak) {
		this.peak = peak;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
