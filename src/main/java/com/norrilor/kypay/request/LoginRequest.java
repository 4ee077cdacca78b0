package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.util.Base64Codec;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class LoginRequest extends com.a.a.a.q {
    final String username;
    final String password;
    final Context context;

    LoginRequest(int method, String url, JSONObject jsonParam, com.a.a.v listener,
                        com.a.a.u errorListener, final String un, final String pw, Context ctx) {
        super(method, url, jsonParam, listener, errorListener);
        this.username = un;
        this.password = pw;
        this.context = ctx;
    }

    @Override
    protected com.a.a.aa a(com.a.a.aa volleyError) {
        Intent intent = new Intent("com.kypay.login_fail");
        if (volleyError != null && volleyError.a != null && volleyError.a.c != null){
            String response_error_code = "";
            try {
                String str = new String(volleyError.a.b, "utf-8");
                response_error_code = str;
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("response_error_code", response_error_code);

            String X_FailedLogin = volleyError.a.c.get("X-FailedLogin");
            intent.putExtra("X-FailedLogin", X_FailedLogin);

            String Etag = volleyError.a.c.get("Etag");
            intent.putExtra("Etag", Etag);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.a(volleyError);
    }

    @Override
    protected com.a.a.t a(com.a.a.m response) {
        if(202 == response.a){
            Intent intent = new Intent("com.kypay.login_success");
            intent.putExtra("statusCode", response.a);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.a(response);
    }

    @Override
    public Map g() {
        Map headers = new HashMap();
        String credential = username + ":" + password;
        String auth = "Basic " + Base64Codec.encodeToString(credential.getBytes(), false);
        headers.put("Authorization", auth);
        return headers;
    }
}
