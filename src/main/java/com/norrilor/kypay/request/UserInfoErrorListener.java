package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Every error of a user info request sends com.kypay.user.fail, which the screens that ask for
 * user info wait for.
 */
final class UserInfoErrorListener implements Response.ErrorListener {
    final Context context;

    UserInfoErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.kypay.user.fail"));
    }
}
