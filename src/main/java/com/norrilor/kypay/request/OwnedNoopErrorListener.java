/*
 * Error listener that keeps its UserRequests owner but takes no action on any error.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OwnedNoopErrorListener implements Response.ErrorListener {
    final UserRequests owner;

    OwnedNoopErrorListener(UserRequests owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
