package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class IndustryErrorListener implements com.a.a.u {
    final StoreRequestFactory owner;
    final Context context;

    IndustryErrorListener(StoreRequestFactory creator, Context ctx) {
        this.owner = creator;
        this.context = ctx;
    }

    @Override
    public void a(com.a.a.aa error) {
        if (error.a != null && 401 == error.a.a) {
            BaseRequest.sendRestartBroadcast();
        }

        Intent intent = new Intent("com.kypay.industry.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
