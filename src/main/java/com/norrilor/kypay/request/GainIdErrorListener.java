package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class GainIdErrorListener implements com.a.a.u {
    final UserRequests owner;
    final Context context;

    GainIdErrorListener(UserRequests owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void a(com.a.a.aa error) {
        // A 401 also sends the restart broadcast; the gainid fail broadcast below is sent for
        // every error, including a 401.
        if (null != error.a && 401 == error.a.a) {
            BaseRequest.sendRestartBroadcast();
        }
        Intent intent = new Intent("com.kypay.gainid.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
