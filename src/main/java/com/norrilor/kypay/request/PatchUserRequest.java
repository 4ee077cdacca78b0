package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PatchUserRequest extends com.a.a.a.q {


    final Context context;

    PatchUserRequest(int method, String url, JSONObject jsonParam, com.a.a.v jlistener, com.a.a.u elistener, Context c) {
        super(method, url, jsonParam, jlistener, elistener);
        this.context = c;
    }

    @Override
    public Map g() {
        Map headers = new HashMap();
        headers.put("X-Method", "PATCH");

        String auth_token = BaseRequest.bearerToken();
        headers.put("Authorization", auth_token);

        String etag = KYApplication.getInstance().getPrefs().getString("version", "");
        headers.put("If-Match", etag);

        headers.put("Content-Type", "application/vnd.kaiyuan.platform.user+json");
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
                try{
                    JSONObject data = new JSONObject(x);
                    JSONArray error_array = data.getJSONArray("errors");
                    String errors = error_array.getJSONObject(0).getString("message");
                    intent.putExtra("error", errors);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }

        }

        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return super.a(error);
    }
}
