package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

final class FeedbackRequest extends com.a.a.a.q {

    final Context context;

    FeedbackRequest(int method, String url, JSONObject jsonParam, com.a.a.v jlistener, com.a.a.u elistener, Context c) {
        super(method, url, jsonParam, jlistener, elistener);
        this.context = c;
    }

    @Override
    protected com.a.a.t a(com.a.a.m networkResponse) {
        Intent intent = new Intent("com.feedback.success");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return super.a(networkResponse);
    }

    @Override
    protected com.a.a.aa a(com.a.a.aa error) {
        Intent intent = new Intent("com.feedback.fail");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return super.a(error);
    }
}
