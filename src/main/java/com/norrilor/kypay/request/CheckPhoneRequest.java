package com.norrilor.kypay.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CheckPhoneRequest extends com.a.a.a.q {
    final AccountRequestFactory owner;

    CheckPhoneRequest(AccountRequestFactory factory, int method, String url, JSONObject jsonParam, com.a.a.v listener, com.a.a.u eListener) {
        super(method, url, jsonParam, listener, eListener);
        this.owner = factory;
    }

    @Override
    public Map g() {
        Map headers = new HashMap();
        return headers;
    }
}
