package com.norrilor.kypay.bankcard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.v;

import org.json.JSONObject;

class BankCardDeleteListener implements v {

    final BankCardApi owner;
    final Context context;

    BankCardDeleteListener(BankCardApi owner, Context ctx) {
        this.owner = owner;
        context = ctx;
    }

    public void a(Object object) {
        onBankCardDeleted((JSONObject) object);
    }

    /**
     * Sends the delete success action with no extras; the reply body is ignored.
     */
    public void onBankCardDeleted(JSONObject jsonObject) {
        Intent intent = new Intent("com.auto.heavenpie.delete_bank_success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
