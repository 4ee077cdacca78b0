package com.norrilor.kypay.request;

import org.json.JSONObject;

class AuthSubmitResponseListener implements com.a.a.v {
    final AuthRequests api;

    AuthSubmitResponseListener(AuthRequests api) {
        this.api = api;
    }

    @Override
    public void a(Object jsonObject) {
        onSubmitResponse((JSONObject) jsonObject);
    }

    /**
     * Left empty. StoreCheckRequest itself broadcasts success on a 204 response.
     */
    public void onSubmitResponse(JSONObject object) {
    }
}
