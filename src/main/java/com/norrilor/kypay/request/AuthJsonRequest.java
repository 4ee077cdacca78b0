package com.norrilor.kypay.request;

import com.a.a.a.p;
import com.a.a.u;
import com.a.a.v;
import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

class AuthJsonRequest extends p {
    final OrderApi owner;

    AuthJsonRequest(OrderApi api, String url, v listener, u errorListener) {
        super(url, listener, errorListener);
        owner = api;
    }

    /**
     * Headers are rebuilt on each call, so a token saved after construction is used; with no
     * stored token, "Bearer " is sent alone.
     */
    @Override
    public Map g() {
        Map headers = new HashMap();
        headers.put("Content-Type", "utf-8");
        headers.put("Authorization", "Bearer "
                + KYApplication.getInstance().getPrefs().getString("token", ""));
        return headers;
    }
}
