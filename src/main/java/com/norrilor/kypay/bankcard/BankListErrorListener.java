/*
 * Error listener for the bank-list array request. It always broadcasts the querylist fail action,
 * and on a 401 it also asks for a restart.
 */
package com.norrilor.kypay.bankcard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.request.BaseRequest;

class BankListErrorListener implements Response.ErrorListener {

    final BankCardApi owner;
    final Context context;

    BankListErrorListener(BankCardApi owner, Context ctx) {
        this.owner = owner;
        this.context = ctx;
    }

    public void onErrorResponse(VolleyError error) {
        Intent intent = new Intent("com.auto.heavenpie.querylist.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // Without a network response, as on a timeout or with no connection, only the fail
        // broadcast goes out.
        if (null != error.networkResponse && 401 == error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
    }

}
