/*
 * Volley JSON request for sending a push message that reports its result only through local
 * broadcasts: "com.zxing.push.fail" from the error hook and "com.zxing.push.success" from the
 * response hook, neither with extras. Its listeners do nothing, so code that needs the outcome
 * must register a LocalBroadcastManager receiver for these actions.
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

final class ZxingPushRequest extends JsonObjectRequest {

    final Context appContext;
    ZxingPushRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.appContext = context;
    }

    /**
     * 请求失败时将广播出去
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError networkResponseError) {
        Intent intent = new Intent("com.zxing.push.fail");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        return super.parseNetworkError(networkResponseError);
    }

    /**
     * 收到响应时广播发送成功
     */
    @Override
    protected Response parseNetworkResponse(NetworkResponse netResponse) {

        // Unlike the initialisation request, there is no status check: every response reaching
        // this hook is broadcast as success.
        Intent intent = new Intent("com.zxing.push.success");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        return super.parseNetworkResponse(netResponse);
    }

    /**
     * 加入头部信息
     */
    @Override
    public Map getHeaders() {

        Map<String, String> headers = new HashMap<String, String>();
        // The only header is the shared bearer token inherited from BaseRequest.
        headers.put("Authorization", ZxingPushRequestFactory.bearerToken());

        return headers;

    }
}
