package com.norrilor.kypay.push.jpush;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.a.q;
import com.a.a.aa;
import com.a.a.m;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class InitPushRequest extends q {

    /**
     * Used only to reach LocalBroadcastManager, so listeners must register locally for
     * "init_push".
     */
    final Context appContext;
    InitPushRequest(int method, String url, JSONObject jsonRequest, v<JSONObject> listener, u errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.appContext = context;
    }

    /**
     * 请求失败时将广播出去
     */
    @Override
    protected aa a(aa networkResponseError) {
        Intent intent = new Intent("init_push");
        // The success path sends isError=false, so listeners tell the two results apart by this
        // extra.
        intent.putExtra("isError", true);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        // The broadcast goes out first, and the error is then passed on unchanged.
        return super.a(networkResponseError);
    }

    /**
     * 响应码为200时广播初始化成功
     */
    @Override
    protected t a(m netResponse) {

        int responseCode = netResponse.a;
        // Non-200 responses send no broadcast at all, so an "init_push" listener hears nothing for
        // them.
        if (responseCode == 200) {
            Intent intent = new Intent("init_push");
            intent.putExtra("isError", false);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        }
        return super.a(netResponse);
    }

    /**
     * 加入头部信息
     */
    @Override
    public Map g() {

        Map<String, String> headers = new HashMap<String, String>();
        // A new header map is built on every call, with the value taken from bearerToken() through
        // the factory class.
        headers.put("Authorization", InitPushRequestFactory.bearerToken());

        return headers;

    }
}
