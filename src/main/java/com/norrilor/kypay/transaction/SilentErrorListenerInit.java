/*
 * Error listener that does nothing, passed with InitFailRequest by initTransaction.
 */
package com.norrilor.kypay.transaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SilentErrorListenerInit implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
