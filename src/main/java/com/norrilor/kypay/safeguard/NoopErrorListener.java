package com.norrilor.kypay.safeguard;

import com.android.volley.Response;
import com.android.volley.VolleyError;


/**
 * Does nothing; CreditSafeguardRequest.parseNetworkError(VolleyError) sends the error broadcasts.
 */
final class NoopErrorListener implements Response.ErrorListener {
    public void onErrorResponse(VolleyError error) {
    }
}
