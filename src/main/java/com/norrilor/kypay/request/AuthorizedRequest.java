package com.norrilor.kypay.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class AuthorizedRequest extends com.a.a.a.q {
    AuthorizedRequest(int method, String url, JSONObject jsonRequest,
                      com.a.a.v listener, com.a.a.u errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected com.a.a.t a(com.a.a.m response) {
        return super.a(response);
    }

    /**
     * The map holds only Authorization, taken from BaseRequest.bearerToken() each time headers are
     * built.
     */
    @Override
    public Map g() {
        Map<String, String> headermap = new HashMap<>();
        headermap.put("Authorization", BaseRequest.bearerToken());
        return headermap;
    }
}
