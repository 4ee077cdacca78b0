/*
 * Broadcasts the invite_code_fail action locally for every error, with no extras, so receivers
 * cannot tell status codes apart and no 401 restart is triggered.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class InviteCodeErrorListener implements Response.ErrorListener {
    final Context context;

    InviteCodeErrorListener(Context context) {
        this.context=context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Intent intent=new Intent("invite_code_fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
