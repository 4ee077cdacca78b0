/*
 * Error callback for the service-account lookup: a 401 reply also calls
 * BaseRequest.sendRestartBroadcast, and every error ends with a local failure broadcast.
 */
package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ServerAccountErrorListener implements Response.ErrorListener {

    final Context context;

    ServerAccountErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError data) {
        // networkResponse is null when no HTTP reply arrived, so the null check comes before the
        // status is read.
        if(null != data.networkResponse && 401 == data.networkResponse.statusCode){
            BaseRequest.sendRestartBroadcast();
        }
        Intent intent = new Intent("com.kypay.serveraccount.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
