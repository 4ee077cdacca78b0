/*
 * Error callback that drops every error without logging or broadcasting; it only holds a reference
 * to the factory that created it.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class IgnoreErrorListener implements Response.ErrorListener {
    final AccountRequestFactory owner;

    IgnoreErrorListener(AccountRequestFactory owner) { this.owner = owner; }

    @Override
    public void onErrorResponse(VolleyError data) {
        return;
    }
}
