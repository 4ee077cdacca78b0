/*
 * Success listener for approveTransaction that broadcasts com.approve.success and, when the reply
 * has an "id", passes it on as the transaction_id extra.
 */
package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;

import org.json.JSONObject;

final class ApproveWithIdListener implements Response.Listener<JSONObject> {
    final Context context;

    ApproveWithIdListener(Context context){
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleApproveWithIdSuccess(response);
    }

    public void handleApproveWithIdSuccess(JSONObject response) {
        Intent intent = new Intent("com.approve.success");
        // optString turns a non-string id into its text; for example, 42 becomes "42".
        if (response.has("id")) {
            intent.putExtra("transaction_id", response.optString("id"));
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
