/*
 * Success callback for the password change that broadcasts the success action with no extras once
 * Volley has parsed the response; UpdatePasswordRequest may already have sent the same action
 * while parsing.
 */
package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;

import org.json.JSONObject;

final class UpdatePasswordSuccessListener implements Response.Listener {

    final Context context;

    UpdatePasswordSuccessListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        this.handleUpdatePassword((JSONObject) response);
    }

    public void handleUpdatePassword(JSONObject jsonObject) {
        Intent intent = new Intent("com.kypay.update_password_success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
