package com.norrilor.kypay.request;

import android.os.Handler;
import android.os.Message;

import com.a.a.aa;
import com.a.a.u;

final class VersionErrorHandler implements u {
    final Handler handler;

    VersionErrorHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void a(aa error) {
        if (error.a != null && error.a.a == 401) {
            BaseRequest.sendRestartBroadcast();
        }

        Message message = Message.obtain();
        // The failure message carries no data; a 401 has already sent the restart broadcast.
        message.what = 1;
        handler.sendMessage(message);
    }
}
