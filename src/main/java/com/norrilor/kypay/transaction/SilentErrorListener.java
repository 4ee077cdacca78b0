package com.norrilor.kypay.transaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * <p>ClassName: SilentErrorListener</p>
 * <p>Description: Error listener that ignores the error</p>
 */
final class SilentErrorListener implements Response.ErrorListener {
    /**
     * Left empty because SignTransactionRequest broadcasts the failure before Volley calls this
     * listener.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
