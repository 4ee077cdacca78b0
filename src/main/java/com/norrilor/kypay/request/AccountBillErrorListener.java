/*
 * Volley error callback for an account request: a 401 reply also calls
 * BaseRequest.sendRestartBroadcast, and every error, with or without an HTTP reply, ends in one
 * local failure broadcast.
 */
package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AccountBillErrorListener implements Response.ErrorListener {
    final OrderApi owner;
    final Context context;

    AccountBillErrorListener(OrderApi owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError data) {
        // networkResponse is null for errors that got no HTTP reply, such as timeouts, so it is
        // checked before the status is read.
        if(null != data.networkResponse && 401 == data.networkResponse.statusCode){
            BaseRequest.sendRestartBroadcast();
        }
        Intent intent = new Intent("com.kypay.account_infomation_fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
