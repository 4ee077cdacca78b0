/*
 * Success callback for the repay POST. It casts the Object that Volley delivers to a JSONObject
 * and forwards it to onSuccess, which is empty here.
 */
package com.norrilor.kypay.request.repay;


import com.android.volley.Response;
import org.json.JSONObject;

class RepayResponseListener implements Response.Listener {
    final RepayRequestFactory factory;

    RepayResponseListener(RepayRequestFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        onSuccess(response);
    }

    public void onSuccess(JSONObject response) {

    }
}
