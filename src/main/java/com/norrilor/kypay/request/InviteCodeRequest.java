package com.norrilor.kypay.request;

import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class InviteCodeRequest extends com.a.a.a.q {
    InviteCodeRequest(int method, String url, JSONObject jsonRequest,
                      com.a.a.v listener, com.a.a.u errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /**
     * Both overrides only delegate to the superclass.
     */
    @Override
    protected com.a.a.aa a(com.a.a.aa error) {
        return super.a(error);
    }
    @Override
    public Map g() {
        Map<String, String> headermap = new HashMap<>();
        headermap.put("Authorization", BaseRequest.bearerToken());
        // If-Match carries the stored "version" preference, or an empty string when none is
        // stored.
        headermap.put("If-Match", KYApplication.getInstance().getPrefs().getString("version","")
        );
        headermap.put("Content-Type", "application/vnd.kaiyuan.platform.user+json");

        return headermap;
    }
    @Override
    protected com.a.a.t a(com.a.a.m response) {
        return super.a(response);
    }
}
