package com.norrilor.kypay.safeguard;

import com.android.volley.Response;
import com.android.volley.VolleyError;


/**
 * Does nothing; SedimentRequest.parseNetworkError(VolleyError) sends the error broadcast.
 */
final class SilentErrorListener implements Response.ErrorListener {
    public void onErrorResponse(VolleyError error) {
    }
}
