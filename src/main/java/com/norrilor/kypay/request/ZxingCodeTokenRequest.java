/*
 * JSON request whose only change to the parent is an Authorization header carrying the bearer
 * token from preferences.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class ZxingCodeTokenRequest extends JsonObjectRequest {

    ZxingCodeTokenRequest(int method, String url, JSONObject jsonRequest,
                  Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headersMap = new HashMap<>();
        // getHeaders runs when Volley performs the request, so the token stored at that moment is
        // used; no X-Method or content type is added.
        String token = KYApplication.getInstance().getPrefs().getString("token", "");
        headersMap.put("Authorization", "Bearer" +  " " + token);
        return headersMap;
    }

}
