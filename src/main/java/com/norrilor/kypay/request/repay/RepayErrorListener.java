/*
 * Error callback for the repay POST. It does nothing; RepayRequest.parseNetworkError sends the
 * failure broadcast.
 */
package com.norrilor.kypay.request.repay;

import com.android.volley.Response;
import com.android.volley.VolleyError;


class RepayErrorListener implements Response.ErrorListener {
    final RepayRequestFactory factory;

    RepayErrorListener(RepayRequestFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onErrorResponse(VolleyError netErrorMessage) {

    }
}
