package com.norrilor.kypay.request;

import com.a.a.aa;
import com.a.a.u;

final class RepaymentErrorListener implements u {

	final OrderApi owner;

	RepaymentErrorListener(OrderApi api) {
		owner = api;
	}

	/**
	 * Does nothing; RepaymentAmountRequest's own error hook sends the failure broadcast.
	 */
	@Override
	public void a(aa error) {
	}
}
