package com.norrilor.kypay.request;

import org.json.JSONObject;

class GainCodeSuccessListener implements com.a.a.v<JSONObject> {

    final UserRequests factory;

    GainCodeSuccessListener(UserRequests factory) {
        this.factory = factory;
    }

    /**
     * Does nothing; GainCodeRequest broadcasts the success itself.
     */
    @Override
    public void a(JSONObject response) {
    }

}
