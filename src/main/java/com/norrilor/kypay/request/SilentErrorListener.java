package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Errors send no broadcast, so a failed login produces neither login_success nor any failure
 * action.
 */
final class SilentErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        // we silently ignore errors from the service
    }
}
