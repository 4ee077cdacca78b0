package com.norrilor.kypay.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ImageUploadRequest extends com.a.a.a.q {
    final AuthRequests api;

    ImageUploadRequest(AuthRequests api, int method, String url, JSONObject jsonRequest,
                       com.a.a.v listener, com.a.a.u errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.api = api;
    }

    @Override
    protected com.a.a.t a(com.a.a.m response) {
        return super.a(response);
    }

    /**
     * The headers sent are the bearer token and a vendor file media type for the JSON body. No
     * other request here sets this Content-Type.
     */
    @Override
    public Map g() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", BaseRequest.bearerToken());
        params.put("Content-Type", "application/vnd.examplevendor.platform.file+json");
        return params;
    }
}
