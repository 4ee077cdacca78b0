/*
 * Error listener that does nothing; verifyOtp uses it because VerifyOtpRequest broadcasts failures
 * itself.
 */
package com.norrilor.kypay.transaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SilentErrorListenerOtp implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
