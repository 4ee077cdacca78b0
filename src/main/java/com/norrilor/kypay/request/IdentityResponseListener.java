package com.norrilor.kypay.request;

import org.json.JSONObject;

/**
 * The response body is ignored. AuthenticationRequest sends its own success broadcast.
 */
class IdentityResponseListener implements com.a.a.v {
    final AuthRequests api;

    IdentityResponseListener(AuthRequests api) {
        this.api = api;
    }

    @Override
    public void a(Object jsonObject) {
        onIdentityResponse((JSONObject) jsonObject);
    }

    public void onIdentityResponse(JSONObject object) {
    }
}
