/*
 * Success listener that does nothing; VerificationCodeRequest broadcasts success when the response
 * is parsed.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import org.json.JSONObject;

class VerificationSuccessListener implements Response.Listener<JSONObject> {

    final UserRequests factory;

    VerificationSuccessListener(UserRequests factory) {
        this.factory = factory;
    }

    @Override
    public void onResponse(JSONObject response) {
    }

}
