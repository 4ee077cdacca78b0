package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.a.q;
import com.a.a.m;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;
import com.norrilor.kypay.KYApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ReadMessageRequest extends q {
    final MessageRequestFactory repository;
    final Context context;

    ReadMessageRequest(MessageRequestFactory api, int i, String url, JSONObject json,
                       v listener, u errorListener, Context context) {
        super(i, url, json, listener, errorListener);
        repository = api;
        this.context = context;
    }

    @Override
    protected t a(m response) {
        // Only 204 counts as success; any other status, 200 included, broadcasts failure with
        // response.b rendered by Arrays.toString.
        if (response.a != 204) {
            Intent intent = new Intent("com.kypay.read_system_message_fail");
            intent.putExtra("errorInfo", Arrays.toString(response.b));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent("com.kypay.read_system_message_success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        // Both broadcasts go out before the superclass sees the response, whatever it then does
        // with it.
        return super.a(response);
    }

    @Override
    public Map g() {
        Map headers = new HashMap();
        headers.put("Authorization", "Bearer "
                + KYApplication.getInstance().getPrefs().getString("token", ""));
        headers.put("Content-Type", "application/json");
        // If-Match is a fixed literal, sent unchanged for every message.
        headers.put("If-Match", "1392632700610");
        headers.put("X-Method", "PATCH");
        return headers;
    }
}
