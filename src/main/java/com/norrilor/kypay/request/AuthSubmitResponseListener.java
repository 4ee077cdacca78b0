/*
 * Response listener for the store-check update request; onResponse casts the result to JSONObject
 * and passes it to onSubmitResponse, whose body is empty.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import org.json.JSONObject;

class AuthSubmitResponseListener implements Response.Listener {
    final AuthRequests api;

    AuthSubmitResponseListener(AuthRequests api) {
        this.api = api;
    }

    @Override
    public void onResponse(Object jsonObject) {
        onSubmitResponse((JSONObject) jsonObject);
    }

    public void onSubmitResponse(JSONObject object) {
    }
}
