package com.norrilor.kypay.request.repay;

import com.a.a.v;

import org.json.JSONObject;

class RepayResponseListener implements v {
    final RepayRequestFactory factory;

    RepayResponseListener(RepayRequestFactory factory) {
        this.factory = factory;
    }

    /**
     * Casts the result to JSONObject; any other type throws ClassCastException.
     */
    @Override
    public void a(Object o) {
        JSONObject response = (JSONObject) o;
        onSuccess(response);
    }

    public void onSuccess(JSONObject response) {

    }
}
