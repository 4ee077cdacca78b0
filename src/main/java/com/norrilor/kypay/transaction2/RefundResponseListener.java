package com.norrilor.kypay.transaction2;

import com.a.a.v;

import org.json.JSONObject;

/**
 * Casts the response to JSONObject and does nothing further with it.
 */
class RefundResponseListener implements v {

    final TransactionRequests owner;

    RefundResponseListener(TransactionRequests owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object response) {
        this.handleJson((JSONObject) response);
    }

    public void handleJson(JSONObject response) {
    }
}
