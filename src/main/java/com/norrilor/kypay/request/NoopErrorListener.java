/*
 * Error listener that discards every error without logging or broadcasting.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class NoopErrorListener implements Response.ErrorListener {


    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
