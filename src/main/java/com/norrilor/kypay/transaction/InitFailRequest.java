package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.a.q;
import com.a.a.aa;
import com.a.a.u;
import com.a.a.v;
import com.norrilor.kypay.request.BaseRequest;
import com.norrilor.kypay.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request whose failure is announced as a local "com.init.fail" broadcast, plus a restart
 * broadcast when error.a.a is 401.
 */
final class InitFailRequest extends q {
    final Context context;

    InitFailRequest(int method, String url, JSONObject jsonRequest, v listener, u errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    /**
     * Always sends "com.init.fail". The "error" extra is set only when the body decodes and parses
     * as JSON with errors[0].message.
     */
    @Override
    protected aa a(aa error) {
        Intent intent=new Intent( "com.init.fail");
        if (error.a!=null) {
            byte[] k=error.a.b;
            try {
                String jsonString=new String(k,"utf-8");
                JSONObject jsonObject;
                // A JSONException here is caught, and the intent still goes out, just without the
                // "error" extra.
                try {
                    jsonObject=new JSONObject(jsonString);
                    JSONArray errors=jsonObject.optJSONArray("errors");
                    JSONObject error1=errors.optJSONObject(0);
                    String code=error1.getString("message");
                    LogUtils.logVerbose("sf", code);
                    intent.putExtra("error",code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        // The failure broadcast goes out before the restart broadcast, so its receivers see it
        // first.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (error.a !=null && 401==error.a.a) {
            BaseRequest.sendRestartBroadcast();
        }
        return super.a(error);
    }


    /**
     * Builds a new map on each call, holding only the Authorization header.
     */
    @Override
    public Map g() {
        Map headers = new HashMap();
        headers.put("Authorization", TransactionCreateRequests.bearerToken());
        return headers;
    }
}
