/*
 * Broadcast-based error path for the version check. A 401 reply first triggers the restart
 * broadcast. Every error, with or without a response, then sends the check-version fail action
 * with no extras.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;


class VersionErrorListener implements Response.ErrorListener {
    final CheckVersionFactory factory;
    final Context context;

    VersionErrorListener(CheckVersionFactory factory, Context context) {
        this.factory = factory;
        this.context = context;
    }

    @Override
    @SuppressWarnings("static-access")
    public void onErrorResponse(VolleyError error) {
        // A timeout or lost connection leaves networkResponse null and skips the restart.
        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
            factory.sendRestartBroadcast();
        }
        Intent intent = new Intent("com.auto.heavenpie.check_version_fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
