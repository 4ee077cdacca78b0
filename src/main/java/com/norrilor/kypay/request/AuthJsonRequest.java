/*
 * Volley JSON array request that adds a bearer Authorization header built from the "token"
 * preference on each send, so a token saved later is picked up; with no token stored it sends
 * "Bearer " alone.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

class AuthJsonRequest extends JsonArrayRequest {
    final OrderApi owner;

    AuthJsonRequest(OrderApi api, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        owner = api;
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Content-Type", "utf-8");
        headers.put("Authorization", "Bearer "
                + KYApplication.getInstance().getPrefs().getString("token", ""));
        return headers;
    }
}
