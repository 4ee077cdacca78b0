/*
 * Error listener that ignores the error; GainCodeRequest.parseNetworkError has already broadcast
 * the failure by then.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;


class GainCodeErrorListener implements Response.ErrorListener {
    final UserRequests factory;

    GainCodeErrorListener(UserRequests factory) {
        this.factory = factory;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
