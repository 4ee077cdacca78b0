/*
 * Casts each response to JSONObject and passes it to handleJson, which does nothing, so the result
 * is dropped.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import org.json.JSONObject;

final class NoopJsonListener implements Response.Listener {
    @Override
    public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        handleJson(jsonResponse);
    }

    public void handleJson(JSONObject jsonResponse) {

    }
}
