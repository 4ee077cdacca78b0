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
 * Create request. It reports success and failure through local broadcasts.
 */
final class CreateTransRequest extends q {

    final Context context;

    CreateTransRequest(int method, String url, JSONObject jsonRequest, v listener, u errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    /**
     * Always broadcasts failure with the raw body text as "response_error_code", or "" when no
     * bytes are available.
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
        Intent intent=new Intent("com.auto.heavenpie.create_fail");
        intent.putExtra("response_error_code",singleErrorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // When error.a.a is 401, the restart broadcast follows the failure broadcast.
        if (error.a !=null && 401 ==error.a.a) {
            BaseRequest.sendRestartBroadcast();
        }
        return super.a(error);
    }

    /**
     * Success is broadcast for every response reaching here, unlike ApproveRequest and
     * RefundRequest, which check response.a first.
     */
    @Override
    protected t a(m response) {
        Intent intent=new Intent("com.auto.heavenpie.create_success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.a(response);
    }

    @Override
    public Map g() {
        Map headers = new HashMap();
        headers.put("Authorization", TransactionRequests.bearerToken());
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
