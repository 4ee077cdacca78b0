package com.norrilor.kypay.safeguard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.a.a.a.q;
import com.a.a.aa;
import com.a.a.m;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;
import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class SedimentRequest extends q {

    final Context context;

    SedimentRequest(int method, String url, JSONObject jsonRequest, v listener, u errorListener, Context ctx) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = ctx;
    }

    @Override
    protected aa a(aa error) {
        // A String never equals an aa, so this holds for every non-null error.
        if (error != null && !"".equals(error)) {
            Intent intent = new Intent("com.kypay.sediment_error");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.a(error);
    }

    protected t a(m response) {
        int statusCode = response.a;
        Log.v("tyh", statusCode + "...");
        // A 204 counts as failure here, yet the response still goes to super.a.
        if (statusCode == 204) {
            Intent intent = new Intent("com.kypay.sediment_error");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.a(response);
    }

    public Map g() {
        Map headers = new HashMap();
        headers.put("Content-Type", "application/json");
        // With no stored token the header is still sent, holding only the "Bearer " prefix.
        headers.put("Authorization", "Bearer " + KYApplication.getInstance().getPrefs().getString("token", ""));
        return headers;
    }

}
