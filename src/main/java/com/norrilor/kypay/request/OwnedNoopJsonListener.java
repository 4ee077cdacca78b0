/*
 * Holds a UserRequests owner, casts each response to JSONObject and hands it to handleJson, which
 * is empty, so the data is dropped.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import org.json.JSONObject;

class OwnedNoopJsonListener implements Response.Listener {
    final UserRequests owner;

    OwnedNoopJsonListener(UserRequests owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        handleJson(jsonResponse);
    }

    public void handleJson(JSONObject jsonResponse) {

    }
}
