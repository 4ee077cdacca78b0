/*
 * Builds the authorized GET version check against androidCallsUrl with no body, and wires in
 * listeners that report the outcome through local broadcasts on the given context.
 */
package com.norrilor.kypay.request;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;


/**
 * 创建向服务器请求版本信息的请求，结果以广播通知
 * */
public class CheckVersionFactory extends BaseRequest {

    public JsonObjectRequest createRequest(Context activity) {
        CheckVersionRequest response = new CheckVersionRequest(this, 0,
                ApiUrls.androidCallsUrl, null, new VersionSuccessListener(this, activity), new VersionErrorListener(this, activity));
        return response;
    }

}
