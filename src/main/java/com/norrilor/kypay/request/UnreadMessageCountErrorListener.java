package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class UnreadMessageCountErrorListener implements com.a.a.u {
    final Context context;

    UnreadMessageCountErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void a(com.a.a.aa volleyError) {
        Intent intent = new Intent("com.kypay.account_message_unread_num_fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
