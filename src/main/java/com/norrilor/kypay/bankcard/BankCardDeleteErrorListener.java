/*
 * Error listener for the DELETE built by BankCardApi.exportBankCards; it drops every error without
 * a broadcast, so receivers only ever hear about success.
 */
package com.norrilor.kypay.bankcard;

import com.android.volley.Response;
import com.android.volley.VolleyError;


class BankCardDeleteErrorListener implements Response.ErrorListener {

    final BankCardApi owner;

    BankCardDeleteErrorListener(BankCardApi owner) {
        this.owner = owner;
    }

    public void onErrorResponse(VolleyError error) {

    }

}
