/*
 * Error listener for PendingBankCardRequest that sends the bind-list fail action for every error,
 * with no extras. On a 404 the request has already sent the success action, so receivers get both.
 */
package com.norrilor.kypay.bankcard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;


class PendingBankCardErrorListener implements Response.ErrorListener {

    final BankCardApi owner;
    final Context context;

    PendingBankCardErrorListener(BankCardApi owner, Context ctx) {
        this.owner = owner;
        this.context = ctx;
    }

    public void onErrorResponse(VolleyError error) {
        Intent intent = new Intent("action_query_bank_bind_list_faile");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
