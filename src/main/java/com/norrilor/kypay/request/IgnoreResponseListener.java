/*
 * Success callback that casts the response to JSONObject and then does nothing, so no one is
 * notified through it; a response that is not a JSONObject makes the cast throw.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;

import org.json.JSONObject;

class IgnoreResponseListener implements Response.Listener {
    final AccountRequestFactory owner;

    IgnoreResponseListener(AccountRequestFactory owner) { this.owner = owner; }

    @Override
    public void onResponse(Object response) {
        this.handleResponse((JSONObject)response);
    }

    public void handleResponse(JSONObject jsonObject) {
        return;
    }
}
