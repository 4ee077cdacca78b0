package com.norrilor.kypay.request.repay;

import com.a.a.v;

import org.json.JSONObject;

class CashRepayResponseListener implements v {
    final RepayRequestFactory factory;

    CashRepayResponseListener(RepayRequestFactory factory) {
        this.factory = factory;
    }

    /**
     * Casts to JSONObject; the success broadcast comes from CashRepayRequest, not here.
     */
    @Override
    public void a(Object o) {
        JSONObject response = (JSONObject)o;
        onSuccess(response);
    }

    public void onSuccess(JSONObject response) {

    }
}
