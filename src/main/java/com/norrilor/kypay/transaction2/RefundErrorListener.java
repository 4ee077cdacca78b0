/*
 * Error listener that TransactionRequests hands to RefundRequest; it ignores failures, which
 * RefundRequest already reports through its own failure broadcast.
 */
package com.norrilor.kypay.transaction2;

import com.android.volley.Response;
import com.android.volley.VolleyError;


class RefundErrorListener implements Response.ErrorListener {

    final TransactionRequests owner;

    RefundErrorListener(TransactionRequests owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
