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

final class ZxingPushRequest extends q {

    /**
     * Used only to reach LocalBroadcastManager for the success and fail broadcasts.
     */
    final Context appContext;
    ZxingPushRequest(int method, String url, JSONObject jsonRequest, v<JSONObject> listener, u errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.appContext = context;
    }

    /**
     * 请求失败时将广播出去
     */
    @Override
    protected aa a(aa networkResponseError) {
        // Carries no extras, so listeners see only the action name.
        Intent intent = new Intent("com.zxing.push.fail");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        return super.a(networkResponseError);
    }

    /**
     * 收到响应时广播发送成功
     */
    @Override
    protected t a(m netResponse) {

        // Unlike InitPushRequest, success is broadcast for any response code, not only 200.
        Intent intent = new Intent("com.zxing.push.success");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        return super.a(netResponse);
    }

    /**
     * 加入头部信息
     */
    @Override
    public Map g() {

        Map<String, String> headers = new HashMap<String, String>();
        // Uses the same Authorization source as InitPushRequest, and builds a new map per call.
        headers.put("Authorization", ZxingPushRequestFactory.bearerToken());

        return headers;

    }
}
