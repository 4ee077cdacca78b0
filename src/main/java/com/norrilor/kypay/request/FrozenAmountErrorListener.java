/*
 * Error listener that takes no action; frozen-amount failures are broadcast by
 * FrozenAmountRequest.parseNetworkError instead.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FrozenAmountErrorListener implements Response.ErrorListener {
    final FrozenAmountApi owner;

    FrozenAmountErrorListener(FrozenAmountApi owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
