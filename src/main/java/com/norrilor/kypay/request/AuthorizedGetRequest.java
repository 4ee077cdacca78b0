package com.norrilor.kypay.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class AuthorizedGetRequest extends com.a.a.a.q {

    AuthorizedGetRequest(int method, String url, JSONObject jsonParam, com.a.a.v listener, com.a.a.u errorListener) {
        super(method, url, jsonParam, listener, errorListener);
    }

    @Override
    public Map g() {
        Map headers = new HashMap();
        String auth_token = BaseRequest.bearerToken();
        headers.put("Authorization", auth_token);
        return headers;
    }
}
