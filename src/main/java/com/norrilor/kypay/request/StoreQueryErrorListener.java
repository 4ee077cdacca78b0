/*
 * Error listener for the store-check query; any Volley failure becomes a
 * gain_authentication_content fail broadcast, the same action StoreQueryResponseListener sends
 * when it cannot read the returned array.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class StoreQueryErrorListener implements Response.ErrorListener {
    final AuthRequests api;
    final Context context;

    StoreQueryErrorListener(AuthRequests api, Context context) {
        this.api = api;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError aaError) {
        Intent intent = new Intent("com.kypay.gain_authentication_content.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
