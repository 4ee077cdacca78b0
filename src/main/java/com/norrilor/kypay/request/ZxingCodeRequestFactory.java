/*
 * Creates the POST for scanned-code details: the caller's JSON body goes to the scan endpoint with
 * a bearer token, and results come back as local broadcasts from the paired success and error
 * listeners.
 */
package com.norrilor.kypay.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONObject;

public class ZxingCodeRequestFactory {

    public static JsonRequest createZxingCodeRequest(Context context, JSONObject jsonRequest) {
        return new ZxingCodeTokenRequest(
                Request.Method.POST,
                ApiUrls.scanMessageUrl,
                jsonRequest,
                new ZxingCodeSuccessListener(context),
                new ZxingCodeErrorListener(context));
    }

}
