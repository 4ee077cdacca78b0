/*
 * Success listener for that DELETE: whatever object Volley delivers, it sends the delete-success
 * action through LocalBroadcastManager and ignores the reply body.
 */
package com.norrilor.kypay.bankcard;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;


import org.json.JSONObject;

class BankCardDeleteListener implements Response.Listener {

    final BankCardApi owner;
    final Context context;

    BankCardDeleteListener(BankCardApi owner, Context ctx) {
        this.owner = owner;
        context = ctx;
    }

    public void onResponse(Object object) {
        onBankCardDeleted((JSONObject) object);
    }

    public void onBankCardDeleted(JSONObject jsonObject) {
        // No extras are attached, so receivers learn only that the delete succeeded.
        Intent intent = new Intent("com.auto.heavenpie.delete_bank_success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
