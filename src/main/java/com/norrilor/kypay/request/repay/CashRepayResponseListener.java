/*
 * Success callback for the withdrawal GET. It casts the Object that Volley delivers to a
 * JSONObject and passes it to onSuccess, which is empty here.
 */
package com.norrilor.kypay.request.repay;


import com.android.volley.Response;
import org.json.JSONObject;

class CashRepayResponseListener implements Response.Listener {
    final RepayRequestFactory factory;

    CashRepayResponseListener(RepayRequestFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject)o;
        onSuccess(response);
    }

    public void onSuccess(JSONObject response) {

    }
}
