/*
 * Error listener for the industry dictionary request. A 401 reply triggers the restart broadcast,
 * and every error then broadcasts the industry fail action.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class IndustryErrorListener implements Response.ErrorListener {
    final StoreRequestFactory owner;
    final Context context;

    IndustryErrorListener(StoreRequestFactory creator, Context ctx) {
        this.owner = creator;
        this.context = ctx;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors without an HTTP reply, such as timeouts, skip the restart and only send the fail
        // broadcast.
        if (error.networkResponse != null && 401 == error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }

        Intent intent = new Intent("com.kypay.industry.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
