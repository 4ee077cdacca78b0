/*
 * On a failed id request, calls BaseRequest.sendRestartBroadcast when the status is 401, then in
 * every case broadcasts the gainid fail intent locally. Errors with no network response skip the
 * 401 check.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class GainIdErrorListener implements Response.ErrorListener {
    final UserRequests owner;
    final Context context;

    GainIdErrorListener(UserRequests owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (null != error.networkResponse && 401 == error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
        Intent intent = new Intent("com.kypay.gainid.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
