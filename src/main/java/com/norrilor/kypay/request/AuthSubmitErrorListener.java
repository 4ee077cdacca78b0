/*
 * Error listener for the store-check update request; its handler discards the Volley error, so
 * failures surface only through StoreCheckRequest's own broadcast.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AuthSubmitErrorListener implements Response.ErrorListener {
    final AuthRequests api;

    AuthSubmitErrorListener(AuthRequests api) {
        this.api = api;
    }

    @Override
    public void onErrorResponse(VolleyError aaError) {
    }
}
