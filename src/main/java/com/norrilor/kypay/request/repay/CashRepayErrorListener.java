/*
 * Volley error callback for the withdrawal GET. It does nothing; the failure broadcasts for that
 * request come from CashRepayRequest.parseNetworkError.
 */
package com.norrilor.kypay.request.repay;

import com.android.volley.Response;
import com.android.volley.VolleyError;


class CashRepayErrorListener implements Response.ErrorListener {
    final RepayRequestFactory factory;

    CashRepayErrorListener(RepayRequestFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onErrorResponse(VolleyError netErrorMessage) {

    }
}
