/*
 * Volley error listener with an empty body, so errors from a repayment request trigger nothing
 * here.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;


final class RepaymentErrorListener implements Response.ErrorListener {

	final OrderApi owner;

	RepaymentErrorListener(OrderApi api) {
		owner = api;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
