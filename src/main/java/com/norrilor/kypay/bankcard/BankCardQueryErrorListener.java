/*
 * Error listener for PagedBankCardRequest that reports every failure, timeouts included, as the
 * query-fail local broadcast with no extras, so receivers cannot tell one cause from another.
 */
package com.norrilor.kypay.bankcard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;


class BankCardQueryErrorListener implements Response.ErrorListener {

    final BankCardApi owner;
    final Context context;

    BankCardQueryErrorListener(BankCardApi owner, Context ctx) {
        this.owner = owner;
        this.context = ctx;
    }

    /**
     * Sends the fail action for any error; the 401 restart is handled in
     * PagedBankCardRequest.parseNetworkError(VolleyError).
     */
    public void onErrorResponse(VolleyError error) {
        // For a 401 this runs after PagedBankCardRequest has already sent the restart broadcast,
        // because Volley parses the error before it delivers it.
        Intent intent = new Intent("com.auto.heavenpie.query.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
