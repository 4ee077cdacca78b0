package com.norrilor.kypay.request;

import android.content.SharedPreferences;

import com.a.a.a.q;
import com.a.a.u;
import com.a.a.v;
import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class VersionHandlerRequest extends q {

    VersionHandlerRequest(int method, String uri, JSONObject jsonRequest, v listener, u handlerpro) {
        super(method, uri, jsonRequest, listener, handlerpro);
    }

    @Override
    public Map g() {
        Map headers = new HashMap();
        KYApplication application = KYApplication.getInstance();
        SharedPreferences preferences = application.getPrefs();
        // Same value BaseRequest.bearerToken() builds, read at call time; empty token gives
        // "Bearer ".
        headers.put("Authorization", "Bearer " + preferences.getString("token", ""));
        return headers;
    }
}
