package com.norrilor.kypay.request;

import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

class IndustryRequest extends  com.a.a.a.p {
    final StoreRequestFactory owner;

    IndustryRequest(StoreRequestFactory factory, String uri, com.a.a.v listener, com.a.a.u eListener) {
        super(uri, listener, eListener);
        this.owner = factory;
    }

    @Override
    public Map g() {
        Map headers = new HashMap();
        String sso_token = KYApplication.getInstance().getPrefs().getString("token", "");
        headers.put("Authorization", "Bearer " + sso_token);
        return headers;
    }
}
