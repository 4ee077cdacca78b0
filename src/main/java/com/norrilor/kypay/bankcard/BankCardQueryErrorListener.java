package com.norrilor.kypay.bankcard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.aa;
import com.a.a.u;

class BankCardQueryErrorListener implements u {

    final BankCardApi owner;
    final Context context;

    BankCardQueryErrorListener(BankCardApi owner, Context ctx) {
        this.owner = owner;
        this.context = ctx;
    }

    /**
     * Sends the fail action for any error; the 401 restart is handled in
     * PagedBankCardRequest.a(aa).
     */
    public void a(aa error) {
        Intent intent = new Intent("com.auto.heavenpie.query.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
