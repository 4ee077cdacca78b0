package com.norrilor.kypay.request;

import org.json.JSONObject;

final class CodeNoopSuccessListener implements com.a.a.v {
    @Override
    public void a(Object response) {
        ignoreResponse((JSONObject) response);
    }

    public void ignoreResponse(JSONObject o) {
        // Do nothing.
    }
}
