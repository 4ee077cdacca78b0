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
import com.norrilor.kypay.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class ReadStatusRequest extends q {
    final Context context;
    ReadStatusRequest(int i, String url, JSONObject json, v listener, u listenererror, Context context) {
        super(i, url, json, listener, listenererror);
        this.context = context;
    }

    @Override
    protected t a(m response) {
        // Logs the status code before branching on it.
        LogUtils.logWarn("BoBo", "" + response.a);
        // Only 204 counts as success; unlike ReadMessageRequest, the failure broadcast carries no
        // errorInfo extra.
        if (response.a == 204) {
            Intent intent = new Intent("com.kypay.read_system_message_success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent("com.kypay.read_system_message_fail");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.a(response);
    }

    /**
     * Sends only the token and the X-Method PATCH marker, with no Content-Type or If-Match; with
     * no stored token, "Bearer " is sent alone.
     */
    @Override
    public Map g() {
        Map headers = new HashMap();
        headers.put("Authorization", "Bearer "
                + KYApplication.getInstance().getPrefs().getString("token", ""));
        headers.put("X-Method", "PATCH");
        return headers;
    }
}
