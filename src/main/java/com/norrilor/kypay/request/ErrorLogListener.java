/*
 * Volley error listener that writes each error's toString to the Android error log under the tag
 * "error" and does nothing more.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.util.Log;


class ErrorLogListener implements Response.ErrorListener {
    final MessageRequestFactory owner;

    ErrorLogListener(MessageRequestFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("error", error.toString());
    }
}
