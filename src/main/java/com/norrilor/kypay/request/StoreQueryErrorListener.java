package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class StoreQueryErrorListener implements com.a.a.u {
    final AuthRequests api;
    final Context context;

    StoreQueryErrorListener(AuthRequests api, Context context) {
        this.api = api;
        this.context = context;
    }

    /**
     * Receivers get no error detail, and preferences keep whatever values an earlier query stored.
     */
    @Override
    public void a(com.a.a.aa aaError) {
        Intent intent = new Intent("com.kypay.gain_authentication_content.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
