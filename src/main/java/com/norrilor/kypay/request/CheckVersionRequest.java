package com.norrilor.kypay.request;

import com.a.a.a.q;
import com.a.a.m;
import com.a.a.t;
import com.a.a.u;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CheckVersionRequest extends q {
    final CheckVersionFactory factory;

    CheckVersionRequest(CheckVersionFactory factory, int method, String uri, JSONObject jsonRequest, com.a.a.v listener, u handlerpro) {
        super(method, uri, jsonRequest, listener, handlerpro);
        this.factory = factory;
    }

    @Override
    protected t a(m response) {
        // Passes the response through unchanged.
        return super.a(response);
    }

    @Override
    public Map g() {

        Map<String, String> headers = new HashMap<String, String>();
        // The token is read on every g() call, so one saved after the request was built is still
        // used.
        headers.put("Authorization", BaseRequest.bearerToken());
        return headers;
    }
}
