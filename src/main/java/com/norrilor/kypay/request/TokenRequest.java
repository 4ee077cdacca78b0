/*
 * JsonObjectRequest that adds only an Authorization header, built as "Bearer " plus the token that
 * LoginListener saves in preferences.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class TokenRequest extends JsonObjectRequest {
    TokenRequest(int method, String url, JSONObject jsonRequest,
                 Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map getHeaders() {
        // The map is rebuilt on each call, so the latest stored token is used whenever Volley asks
        // for headers.
        Map<String, String> headermap = new HashMap<>();
        headermap.put("Authorization", "Bearer " + KYApplication.getInstance().getPrefs().getString("token", ""));
        return headermap;
    }
}
