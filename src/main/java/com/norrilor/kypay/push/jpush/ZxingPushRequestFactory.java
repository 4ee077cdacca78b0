/*
 * Builds a POST (Volley method 1) to the fixed push URL from ApiUrls, sending the caller's JSON
 * object as the body, with listeners that ignore results.
 */
package com.norrilor.kypay.push.jpush;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;

import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.request.BaseRequest;

import org.json.JSONObject;

/**
 * 发送推送消息的请求
 */
public class ZxingPushRequestFactory extends BaseRequest {

    public static JsonObjectRequest createRequest(Context context, JSONObject extralParams) {
        return new ZxingPushRequest(1, ApiUrls.pushUrl, extralParams, new ZxingPushJsonListener(), new ZxingPushErrorListener(), context);
    }
}
