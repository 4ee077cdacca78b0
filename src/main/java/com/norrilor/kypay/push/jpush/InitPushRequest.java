/*
 * Volley JSON request that reports the outcome of push initialisation through a local broadcast
 * instead of through its listeners, which do nothing. Both parse hooks send an "init_push" intent
 * carrying an "isError" boolean, so any receiver registered with LocalBroadcastManager for that
 * action learns the result. Each request attaches the shared bearer token as its only header.
 */
package com.norrilor.kypay.push.jpush;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;


import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class InitPushRequest extends JsonObjectRequest {

    final Context appContext;
    InitPushRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.appContext = context;
    }

    /**
     * 请求失败时将广播出去
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError networkResponseError) {
        Intent intent = new Intent("init_push");
        intent.putExtra("isError", true);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        return super.parseNetworkError(networkResponseError);
    }

    /**
     * 响应码为200时广播初始化成功
     */
    @Override
    protected Response parseNetworkResponse(NetworkResponse netResponse) {

        int responseCode = netResponse.statusCode;
        // Only status 200 counts as success; any other status that reaches this hook sends no
        // broadcast, so receivers hear nothing.
        if (responseCode == 200) {
            Intent intent = new Intent("init_push");
            intent.putExtra("isError", false);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(netResponse);
    }

    /**
     * 加入头部信息
     */
    @Override
    public Map getHeaders() {

        // A fresh map on each call, so headers from the superclass are replaced by this single
        // Authorization entry.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", InitPushRequestFactory.bearerToken());

        return headers;

    }
}
