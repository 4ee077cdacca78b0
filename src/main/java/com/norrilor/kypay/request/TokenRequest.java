package com.norrilor.kypay.request;

import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class TokenRequest extends com.a.a.a.q {
    TokenRequest(int method, String url, JSONObject jsonRequest,
                 com.a.a.v listener, com.a.a.u errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /**
     * The token is read each time headers are built; with none stored the header is "Bearer ".
     */
    @Override
    public Map g() {
        Map<String, String> headermap = new HashMap<>();
        headermap.put("Authorization", "Bearer " + KYApplication.getInstance().getPrefs().getString("token", ""));
        return headermap;
    }
}
