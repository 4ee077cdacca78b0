package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class StoreCheckRequest extends com.a.a.a.q {
    final AuthRequests api;
    final Context context;

    StoreCheckRequest(AuthRequests api, int method, String url, JSONObject jsonRequest,
                      com.a.a.v listener, com.a.a.u errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.api = api;
        this.context = context;
    }

    /**
     * Every error sends the fail broadcast and is then passed on unchanged.
     */
    @Override
    protected com.a.a.aa a(com.a.a.aa volleyError) {
        Intent intent = new Intent("com.kypay.storecheck.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.a(volleyError);
    }

    /**
     * Success is broadcast only for status 204. Any other status parsed here sends no storecheck
     * broadcast at all.
     */
    @Override
    protected com.a.a.t a(com.a.a.m response) {
        if (204 == response.a) {
            Intent intent = new Intent("com.kypay.storecheck.success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.a(response);
    }

    @Override
    public Map g() {
        Map<String, String> params = new HashMap<String, String>();
        // Sent as POST, marked for the server as a PATCH guarded by the stored version.
        params.put("X-Method", "PATCH");
        params.put("Authorization", BaseRequest.bearerToken());
        // Empty when no store query has stored a version, in which case the header goes out with
        // an empty value.
        params.put("If-Match", api.preferences.getString("version", ""));
        return params;
    }
}
