/*
 * Error listener for the unread-count request that broadcasts the unread fail action for every
 * error, with no extras and no special case for 401.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class UnreadMessageCountErrorListener implements Response.ErrorListener {
    final Context context;

    UnreadMessageCountErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Intent intent = new Intent("com.kypay.account_message_unread_fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
