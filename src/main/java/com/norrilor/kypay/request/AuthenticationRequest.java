package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AuthenticationRequest extends com.a.a.a.q {
    final AuthRequests api;
    final Context context;

    AuthenticationRequest(AuthRequests api, int method, String url, JSONObject jsonRequest,
                          com.a.a.v listener, com.a.a.u errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.api = api;
        this.context = context;
    }

    /**
     * A 401 also sends the restart broadcast through BaseRequest. The fail broadcast carries the
     * response body as message, and the status as errorCode only for 423.
     */
    @Override
    protected com.a.a.aa a(com.a.a.aa volleyError) {
        if (volleyError.a != null && 401 == volleyError.a.a) {
            BaseRequest.sendRestartBroadcast();
        }
        Intent intent = new Intent("com.kypay.authentication.fail");
        if (volleyError != null && volleyError.a != null) {
            if (423 == volleyError.a.a) {
                intent.putExtra("errorCode", volleyError.a.a);
            }
            // The body bytes are decoded with the platform default charset.
            LogUtils.logVerbose("sf", "" + new String(volleyError.a.b));
            intent.putExtra("message", "" + new String(volleyError.a.b));
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.a(volleyError);
    }

    /**
     * Every response that reaches parsing counts as success, whatever its status.
     */
    @Override
    protected com.a.a.t a(com.a.a.m response) {
        Intent intent = new Intent("com.kypay.authentication.success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.a(response);
    }

    /**
     * Built from the token preference directly, not from BaseRequest.bearerToken(). An unset token
     * gives just "Bearer ".
     */
    @Override
    public Map g() {
        Map<String, String> params = new HashMap<String, String>();
        String token = "Bearer " + KYApplication.getInstance().getPrefs().getString("token", "");
        params.put("Authorization", token);
        return params;
    }
}
