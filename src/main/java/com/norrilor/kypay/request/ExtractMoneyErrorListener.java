/*
 * Turns a failed withdrawal request into the extract-money fail broadcast, with the HTTP status as
 * errorCode, and sends the restart broadcast on a 401. Fail broadcasts are skipped once
 * ExtractMoneyActivity.extractFinished is set.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.ui.activities.account.ExtractMoneyActivity;

class ExtractMoneyErrorListener implements Response.ErrorListener {

    final ExtractMoneyFactory factory;
    final Context context;

    ExtractMoneyErrorListener(ExtractMoneyFactory factory, Context context) {
        this.factory = factory;
        this.context = context;
    }

    @Override
    @SuppressWarnings("static-access")
    public void onErrorResponse(VolleyError error) {
        // When error.a is null, the restart broadcast is not sent and the fail broadcast carries error code 0.
        if (error.networkResponse == null) {
            if (!ExtractMoneyActivity.extractFinished) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.kypay.extract_money_fail").putExtra("errorCode", 0));
            }
            return;
        }
        // The restart broadcast does not depend on extractFinished, so a 401 triggers a restart
        // even after the activity has marked the withdrawal finished.
        if (401 == error.networkResponse.statusCode) {
            factory.sendRestartBroadcast();
        }

        // Example: a 500 reply with extractFinished false gives one fail broadcast with errorCode
        // 500 and no restart.
        if (!ExtractMoneyActivity.extractFinished) {
            Intent intent = new Intent("com.kypay.extract_money_fail");
            intent.putExtra("errorCode", error.networkResponse.statusCode);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

    }

}
