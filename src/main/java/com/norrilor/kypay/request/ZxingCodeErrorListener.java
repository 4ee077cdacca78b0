/*
 * Error callback for the scan-code request that broadcasts one fixed failure action whatever the
 * cause; the error, its status and message are not passed on, so receivers can't tell a timeout
 * from a rejection.
 */
package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ZxingCodeErrorListener implements Response.ErrorListener {

    final Context context;

    ZxingCodeErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Intent intent = new Intent("com.zxing.code.create.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
