package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.a.q;
import com.a.a.aa;
import com.a.a.m;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;

import org.json.JSONObject;

/**
 * Its listeners are empty, so results reach the screen only through these broadcasts.
 */
class GainCodeRequest extends q {

    final UserRequests factory;
    final Context context;

    GainCodeRequest(UserRequests factory, int method, String uri, JSONObject jsonRequest, v listener, u handlerpro, Context context) {
        super(method, uri, jsonRequest, listener, handlerpro);
        this.factory = factory;
        this.context = context;
    }

    @Override
    protected aa a(aa error) {
        // Sent before delegating, so the fail broadcast goes out whatever super returns.
        Intent intent = new Intent("com.kypay.gaincode.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.a(error);
    }

    @Override
    protected t a(m response) {
        // Sent for any response that reaches parsing, before super's result is known.
        Intent intent = new Intent("com.kypay.gaincode.success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.a(response);
    }

}
