package com.norrilor.kypay.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CreateAuthenticationRequest extends com.a.a.a.q {
    final AuthRequests api;

    CreateAuthenticationRequest(AuthRequests api, int method, String url, JSONObject jsonRequest,
                                com.a.a.v listener, com.a.a.u errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.api = api;
    }

    @Override
    protected com.a.a.t a(com.a.a.m response) {
        return super.a(response);
    }

    /**
     * Only the bearer token goes as a header. The store fields travel in the JSON body built by
     * AuthRequests.
     */
    @Override
    public Map g() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", BaseRequest.bearerToken());
        return params;
    }
}
