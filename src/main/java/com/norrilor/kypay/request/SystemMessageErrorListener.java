package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.aa;
import com.a.a.u;

final class SystemMessageErrorListener implements u {
    final Context context;

    SystemMessageErrorListener(Context context) {
        this.context = context;
    }

    /**
     * A 401 sends the restart broadcast and still falls through, so the failure broadcast always
     * goes out as well.
     */
    @Override
    public void a(aa error) {
        if (error.a != null && 401 == error.a.a) {
            BaseRequest.sendRestartBroadcast();
        }
        Intent intent = new Intent("com.kypay.system_message_fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
