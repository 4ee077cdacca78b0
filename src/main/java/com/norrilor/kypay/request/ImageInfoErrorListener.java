/*
 * Error listener for the file metadata request; its handler discards the Volley error and sends
 * nothing.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ImageInfoErrorListener implements Response.ErrorListener {
    final AuthRequests api;

    ImageInfoErrorListener(AuthRequests api) {
        this.api = api;
    }

    @Override
    public void onErrorResponse(VolleyError aaError) {
    }
}
