/*
 * Error listener that only logs the Volley error text under the "sf" tag; CancelTransactionRequest
 * broadcasts the failure itself.
 */
package com.norrilor.kypay.transaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norrilor.kypay.util.LogUtils;

final class LogErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.logVerbose("sf",error.toString());
    }
}
