package com.norrilor.kypay.transaction2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.a.q;
import com.a.a.aa;
import com.a.a.m;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;
import com.norrilor.kypay.request.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Approve request. Its constructor passes no method argument to super, unlike the other requests
 * here.
 */
final class ApproveRequest extends q {

    final Context context;

    ApproveRequest(String url, JSONObject jsonRequest, v listener, u errorListener, Context context) {
        super(url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    /**
     * Always broadcasts failure with "response_error_code" set to the raw body text, or "" without
     * a body.
     */
    @Override
    protected aa a(aa error) {
        String singleErrorCode="";
        if (error.a!=null) {
            byte[] k=error.a.b;
            try {
                String jsonString=new String(k,"utf-8");
                singleErrorCode=jsonString;

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        Intent intent=new Intent("com.auto.heavenpie.approve_fail_test");
        intent.putExtra("response_error_code",singleErrorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // When error.a.a is 401, the restart broadcast follows the failure broadcast.
        if (error.a !=null && 401 ==error.a.a) {
            BaseRequest.sendRestartBroadcast();
        }

        return super.a(error);
    }

    /**
     * Success is broadcast only when response.a is exactly 201. Any other value passes through
     * silently.
     */
    @Override
    protected t a(m response) {
        if (201==response.a){
            Intent intent=new Intent("com.auto.heavenpie.approve_success_test");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        return super.a(response);
    }

    @Override
    public Map g() {
        Map headers = new HashMap();
        headers.put("Authorization", OtpRequests.bearerToken());
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
