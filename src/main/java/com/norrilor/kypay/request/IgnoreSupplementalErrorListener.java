/*
 * Error callback for supplemental-agreement requests that discards the error; the failure
 * broadcast comes from SupplementalAgreementRequest.parseNetworkError, which Volley runs before
 * delivering the error here.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class IgnoreSupplementalErrorListener implements Response.ErrorListener {
    final SupplementalAgreementRequestFactory owner;

    IgnoreSupplementalErrorListener(SupplementalAgreementRequestFactory owner) { this.owner = owner; }

    @Override
    public void onErrorResponse(VolleyError data) {
        return;
    }
}
