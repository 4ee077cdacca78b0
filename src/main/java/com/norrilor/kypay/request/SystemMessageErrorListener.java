/*
 * Volley error listener that broadcasts com.kypay.system_message_fail for every error and, for a
 * 401, sends the shared restart broadcast first, so an expired session produces both.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;


final class SystemMessageErrorListener implements Response.ErrorListener {
    final Context context;

    SystemMessageErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // error must be non-null; a missing networkResponse skips the 401 check.
        if (error.networkResponse != null && 401 == error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
        Intent intent = new Intent("com.kypay.system_message_fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
