/*
 * Builds the push-initialisation request as a POST (Volley method 1) with no body to the given
 * URL, wired to listeners that ignore results.
 */
package com.norrilor.kypay.push.jpush;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;

import com.norrilor.kypay.request.BaseRequest;

/**
 * 初始化极光推送的请求
 */
public class InitPushRequestFactory extends BaseRequest {

    public static JsonObjectRequest createRequest(Context context, String url) {
        return new InitPushRequest(1, url, null, new InitPushJsonListener(), new InitPushErrorListener(), context);
    }
}
