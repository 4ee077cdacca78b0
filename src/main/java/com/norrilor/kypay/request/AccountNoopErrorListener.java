/*
 * Error listener that ignores every Volley error; the register-to-SSO request built with it
 * broadcasts failures itself.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class AccountNoopErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        // Do nothing.
    }
}
