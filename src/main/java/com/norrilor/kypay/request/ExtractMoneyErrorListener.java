package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.aa;
import com.a.a.u;
import com.norrilor.kypay.ui.activities.account.ExtractMoneyActivity;

class ExtractMoneyErrorListener implements u {

    final ExtractMoneyFactory factory;
    final Context context;

    ExtractMoneyErrorListener(ExtractMoneyFactory factory, Context context) {
        this.factory = factory;
        this.context = context;
    }

    @Override
    @SuppressWarnings("static-access")
    public void a(aa error) {
        // When error.a is null, neither the restart nor the fail broadcast is sent.
        if (error.a == null) {
            return;
        }
        if (401 == error.a.a) {
            factory.sendRestartBroadcast();
        }

        // Once extractFinished is set, failures no longer reach the screen, though a 401 still
        // sends the restart broadcast.
        if (!ExtractMoneyActivity.extractFinished) {
            Intent intent = new Intent("com.kypay.extract_money_fail");
            intent.putExtra("errorCode", error.a.a);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

    }

}
