package com.norrilor.kypay.request;

import org.json.JSONObject;

/**
 * The response is cast to JSONObject, so any other type throws ClassCastException.
 */
final class NoopJsonListener implements com.a.a.v {
    @Override
    public void a(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        handleJson(jsonResponse);
    }

    public void handleJson(JSONObject jsonResponse) {

    }
}
