/*
 * Handles a failed uniqueness check: it logs the error, broadcasts the restart when the server
 * answered 401, and then always broadcasts the check-phone fail action.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.util.LogUtils;

class CheckPhoneErrorListener implements Response.ErrorListener {
    final AccountRequestFactory owner;
    final Context context;

    CheckPhoneErrorListener(AccountRequestFactory factory, Context ctx) {
        this.owner = factory;
        this.context = ctx;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogUtils.logVerbose("http://www.payapp.example/", volleyError.toString());
        // networkResponse is null when no HTTP reply arrived, for example on a timeout or with no
        // connection. Those errors skip the restart and only send the fail broadcast.
        if (volleyError.networkResponse != null && 401 == volleyError.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
        Intent intent = new Intent("com.kypay.checkphone.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
