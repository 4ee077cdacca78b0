/*
 * Success listener for the merchant update that casts the reply to JSONObject and otherwise
 * ignores it.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import org.json.JSONObject;

final class StoreNoopSuccessListener implements Response.Listener {
    @Override
    public void onResponse(Object response) {
        ignoreResponse((JSONObject) response);
    }

    public void ignoreResponse(JSONObject o) {
        // Do nothing.
    }
}
