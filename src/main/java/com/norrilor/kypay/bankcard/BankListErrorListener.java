package com.norrilor.kypay.bankcard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.aa;
import com.a.a.u;
import com.norrilor.kypay.request.BaseRequest;

class BankListErrorListener implements u {

    final BankCardApi owner;
    final Context context;

    BankListErrorListener(BankCardApi owner, Context ctx) {
        this.owner = owner;
        this.context = ctx;
    }

    public void a(aa error) {
        // The fail action goes out first for every error, 401 included.
        Intent intent = new Intent("com.auto.heavenpie.querylist.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // error must be non-null here; only error.a is checked.
        if (null != error.a && 401 == error.a.a) {
            BaseRequest.sendRestartBroadcast();
        }
    }

}
