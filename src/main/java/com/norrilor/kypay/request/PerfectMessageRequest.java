package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class PerfectMessageRequest extends com.a.a.a.q {
    final Context context;

    PerfectMessageRequest(int method, String url, JSONObject jsonParam, com.a.a.v jlistener, com.a.a.u elistener, Context c) {
        super(method, url, jsonParam, jlistener, elistener);
        this.context = c;
    }

    @Override
    public Map g() {
        Map headers = new HashMap();
        String sso_token =KYApplication.getInstance().getPrefs().getString("token","");
        headers.put("X-SSO-Token", sso_token);
        return headers;
    }

    @Override
    protected com.a.a.t a(com.a.a.m networkResponse) {
        Intent intent = new Intent("com.kypay.perfectmessage.success");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return super.a(networkResponse);
    }

    @Override
    protected com.a.a.aa a(com.a.a.aa error) {
        Intent intent = new Intent("com.kypay.perfectmessage.fail");
        if(error.a != null){
            try{
                String x = new String(error.a.b, "utf-8");
                JSONObject data = new JSONObject(x);
                JSONArray error_array = data.getJSONArray("errors");
                String errors = error_array.getJSONObject(0).getString("message");
                intent.putExtra("error", errors);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return super.a(error);
    }
}
