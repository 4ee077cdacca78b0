package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.aa;

class VersionErrorListener implements com.a.a.u {
    final CheckVersionFactory factory;
    final Context context;

    VersionErrorListener(CheckVersionFactory factory, Context context) {
        this.factory = factory;
        this.context = context;
    }

    @Override
    @SuppressWarnings("static-access")
    public void a(aa error) {
        // A 401 first sends the restart broadcast; the fail broadcast follows in every case, even
        // when error.a is null.
        if (error.a != null && error.a.a == 401) {
            factory.sendRestartBroadcast();
        }
        Intent intent = new Intent("com.auto.heavenpie.check_version_fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
