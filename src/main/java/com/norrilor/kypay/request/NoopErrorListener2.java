/*
 * Volley error listener with an empty body: failures raise no broadcast, log entry or callback.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;


final class NoopErrorListener2 implements Response.ErrorListener {
    /**
     * Swallows every error.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
