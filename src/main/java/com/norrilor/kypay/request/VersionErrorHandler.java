/*
 * Handler-based error path for the version check. A 401 reply sends the restart broadcast, and
 * every error then posts a message with what 1 to the given Handler.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.os.Handler;
import android.os.Message;


final class VersionErrorHandler implements Response.ErrorListener {
    final Handler handler;

    VersionErrorHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
            BaseRequest.sendRestartBroadcast();
        }

        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessage(message);
    }
}
