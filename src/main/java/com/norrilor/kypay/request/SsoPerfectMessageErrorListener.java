/*
 * Error listener that only logs the Volley error under the ssoPerfectMessage tag and broadcasts
 * nothing.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norrilor.kypay.util.LogUtils;

final class SsoPerfectMessageErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.logVerbose("ssoPerfectMessage", error.toString());
    }
}
