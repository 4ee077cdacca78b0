package com.norrilor.kypay.bankcard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.aa;
import com.a.a.u;

class PendingBankCardErrorListener implements u {

    final BankCardApi owner;
    final Context context;

    PendingBankCardErrorListener(BankCardApi owner, Context ctx) {
        this.owner = owner;
        this.context = ctx;
    }

    public void a(aa error) {
        // Receivers must register this exact action string, spelling included.
        Intent intent = new Intent("action_query_bank_bind_list_faile");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
