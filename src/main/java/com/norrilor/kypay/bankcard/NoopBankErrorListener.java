package com.norrilor.kypay.bankcard;

import com.android.volley.Response;
import com.android.volley.VolleyError;


/**
 * Does nothing; BankCardSaveRequest.parseNetworkError(VolleyError) sends the fail broadcast.
 */
final class NoopBankErrorListener implements Response.ErrorListener {
    public void onErrorResponse(VolleyError error) {
    }
}
