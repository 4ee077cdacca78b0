/*
 * Response listener for refund requests that casts the result to a JSONObject and ignores it;
 * RefundRequest's broadcast on status 200 signals success instead.
 */
package com.norrilor.kypay.transaction2;


import com.android.volley.Response;
import org.json.JSONObject;

class RefundResponseListener implements Response.Listener {

    final TransactionRequests owner;

    RefundResponseListener(TransactionRequests owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        this.handleJson((JSONObject) response);
    }

    public void handleJson(JSONObject response) {
    }
}
