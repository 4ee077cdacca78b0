package com.norrilor.kypay.request;

import org.json.JSONObject;

class ImageInfoResponseListener implements com.a.a.v {
    final AuthRequests api;

    ImageInfoResponseListener(AuthRequests api) {
        this.api = api;
    }

    @Override
    public void a(Object jsonObject) {
        onImageInfoResponse((JSONObject) jsonObject);
    }

    /**
     * Left empty. The metadata response is neither read nor stored here.
     */
    public void onImageInfoResponse(JSONObject object) {
    }
}
