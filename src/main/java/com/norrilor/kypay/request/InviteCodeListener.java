/*
 * On a successful invite-code check, saves openStoreName to app preferences when the response has
 * it, then broadcasts invite_code_success with no extras. Receivers must read the store name from
 * preferences, which keep any earlier value if the key is absent.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;

import org.json.JSONObject;

/**
 * @描述 验证邀请码
 */
final class InviteCodeListener implements Response.Listener {
    final Context context;

    InviteCodeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        saveOpenStoreName(jsonResponse);
    }

    public void saveOpenStoreName(JSONObject jsonResponse) {

        Intent intent = new Intent("invite_code_success");
        if (jsonResponse.has("openStoreName")) {
            KYApplication.getInstance().getPrefs().edit().putString("openStoreName",
                    jsonResponse.optString("openStoreName")).commit();
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }
}
