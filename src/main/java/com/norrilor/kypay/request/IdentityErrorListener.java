/*
 * Error listener for the identity check; it discards the error, while AuthenticationRequest has
 * already broadcast the failure.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class IdentityErrorListener implements Response.ErrorListener {
    final AuthRequests api;

    IdentityErrorListener(AuthRequests api) {
        this.api = api;
    }

    @Override
    public void onErrorResponse(VolleyError aaError) {
    }
}
