/*
 * Success listener for createTransaction that broadcasts com.create.success and copies the reply's
 * "id", when present, into the transaction_id extra.
 */
package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * <p>ClassName: CreateSuccessListener</p>
 * <p>Description: Transaction create success listener, send create success broadcast</p>
 */
final class CreateSuccessListener implements Response.Listener<JSONObject> {

    final Context context;

    CreateSuccessListener(Context context){
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleCreateSuccess(response);
    }

    public void handleCreateSuccess(JSONObject response) {
        Intent intent = new Intent("com.create.success");
        // Without an "id" the broadcast still goes out, and getStringExtra("transaction_id")
        // returns null; failures never reach here, because CreateTransactionRequest broadcasts
        // com.create.fail itself.
        if (response.has("id")) {
            intent.putExtra("transaction_id", response.optString("id"));
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
