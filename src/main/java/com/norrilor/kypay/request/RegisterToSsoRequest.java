package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.util.LogUtils;

import org.json.JSONObject;

final class RegisterToSsoRequest extends com.a.a.a.q {

    final Context context;

    RegisterToSsoRequest(int method, String url, JSONObject jsonParam, com.a.a.v jlistener, com.a.a.u elistener, Context c){
        super(method, url, jsonParam, jlistener, elistener);
        this.context = c;
    }

    @Override
    protected com.a.a.aa a(com.a.a.aa error) {
        Intent intent = new Intent();
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        LogUtils.logVerbose("sf", error.toString());
        return super.a(error);
    }

    @Override
    protected com.a.a.t a(com.a.a.m networkResponse) {
        Intent intent = new Intent();
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        LogUtils.logVerbose("sf", networkResponse.toString());
        return super.a(networkResponse);
    }
}
