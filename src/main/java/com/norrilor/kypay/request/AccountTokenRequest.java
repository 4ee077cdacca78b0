package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class AccountTokenRequest extends JsonObjectRequest {

    AccountTokenRequest(int method, String url, JSONObject jsonRequest,
                        Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /**
     * Builds the same header as ZxingCodeTokenRequest. The token is read on every call, so the header
     * always carries the token stored at send time.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headersMap = new HashMap<>();
        String token = KYApplication.getInstance().getPrefs().getString("token", "");
        headersMap.put("Authorization", "Bearer" +  " " + token);
        return headersMap;
    }

}
