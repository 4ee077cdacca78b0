package com.norrilor.kypay.request;

import com.a.a.v;

import org.json.JSONObject;

final class EmptyJsonListener implements v {
    /**
     * Casts, then discards; a non-JSONObject response throws ClassCastException.
     */
    @Override
    public void a(Object response) {
        onJsonResponse((JSONObject)response);
        return;
    }

    public void onJsonResponse(JSONObject jsonobject) {

    }
}
