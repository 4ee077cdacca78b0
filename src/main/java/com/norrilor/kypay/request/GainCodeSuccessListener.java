/*
 * Success listener that does nothing; GainCodeRequest broadcasts success while parsing the
 * response.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import org.json.JSONObject;

class GainCodeSuccessListener implements Response.Listener<JSONObject> {

    final UserRequests factory;

    GainCodeSuccessListener(UserRequests factory) {
        this.factory = factory;
    }

    @Override
    public void onResponse(JSONObject response) {
    }

}
