package com.norrilor.kypay.request;

import org.json.JSONObject;

class VerificationSuccessListener implements com.a.a.v<JSONObject> {

    final UserRequests factory;

    VerificationSuccessListener(UserRequests factory) {
        this.factory = factory;
    }

    /**
     * Does nothing; VerificationCodeRequest broadcasts the success itself.
     */
    @Override
    public void a(JSONObject response) {
    }

}
