/*
 * Error listener that ignores the error; VerificationCodeRequest has already broadcast the failure
 * while handling it.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;


class VerificationErrorListener implements Response.ErrorListener {

    final UserRequests factory;

    VerificationErrorListener(UserRequests factory) {
        this.factory = factory;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

}
