package com.norrilor.kypay.request;

import java.util.HashMap;
import java.util.Map;

class StoreQueryRequest extends com.a.a.a.p {
    final AuthRequests api;

    StoreQueryRequest(AuthRequests api, String url, com.a.a.v listener, com.a.a.u errorListener) {
        super(url, listener, errorListener);
        this.api = api;
    }

    /**
     * Only the bearer token header is sent. The user comes from the URL instead.
     */
    @Override
    public Map g() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", BaseRequest.bearerToken());
        return params;
    }
}
