/*
 * Success listener that casts the response to JSONObject and discards it, leaving the delete
 * outcome to DeleteMessageRequest's own broadcasts.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;

import org.json.JSONObject;

final class IgnoreDeleteResponseListener implements Response.Listener {
    @Override
    public void onResponse(Object response) {
        this.handleResponse((JSONObject)response);
    }
    public void handleResponse(JSONObject jsonObject) {
        return;
    }
}
