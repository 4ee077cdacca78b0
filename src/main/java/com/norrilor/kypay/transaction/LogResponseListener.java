/*
 * Success listener that only logs the reply JSON under the "sf" tag; the cancel outcome is
 * broadcast by CancelTransactionRequest, not here.
 */
package com.norrilor.kypay.transaction;

import com.android.volley.Response;
import com.norrilor.kypay.util.LogUtils;

import org.json.JSONObject;

final class LogResponseListener implements Response.Listener<JSONObject> {
    @Override
    public void onResponse(JSONObject response) {
        handleVerifyResponse(response);
    }

    public void handleVerifyResponse(JSONObject response) {
        LogUtils.logVerbose("sf",response.toString());
    }

}
