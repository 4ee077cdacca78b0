/*
 * Response listener for the identity check; it casts the result to JSONObject and hands it to
 * onIdentityResponse, whose body is empty.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import org.json.JSONObject;

class IdentityResponseListener implements Response.Listener {
    final AuthRequests api;

    IdentityResponseListener(AuthRequests api) {
        this.api = api;
    }

    @Override
    public void onResponse(Object jsonObject) {
        onIdentityResponse((JSONObject) jsonObject);
    }

    public void onIdentityResponse(JSONObject object) {
    }
}
