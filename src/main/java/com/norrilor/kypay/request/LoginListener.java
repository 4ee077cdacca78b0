/*
 * On login success, stores the response's access_token and refresh_token in app preferences under
 * token and refresh_token, then broadcasts the login success intent locally. The token key is the
 * one TokenRequest and FrozenAmountRequest read for their Bearer headers.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.LogUtils;

import org.json.JSONObject;

final class LoginListener implements Response.Listener {
    final Context context;

    LoginListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        saveLoginTokens(jsonResponse);
    }

    public void saveLoginTokens(JSONObject jsonResponse) {
        // The response carries the access and refresh tokens, so it is not logged.
        LogUtils.logVerbose("loginRequest", "login response received");
        Intent intent = new Intent("com.kypay.login_success");
        // A missing field still overwrites the stored token, since optString returns a default
        // instead of failing.
        KYApplication.getInstance().getPrefs().edit().
                putString("token", jsonResponse.optString("access_token")).commit();
        KYApplication.getInstance().getPrefs().edit().
                putString("refresh_token", jsonResponse.optString("refresh_token")).commit();


        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
