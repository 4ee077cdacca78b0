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
 * Refund request. It reports through local broadcasts and keeps the TransactionRequests that
 * created it.
 */
class RefundRequest extends q {

    final TransactionRequests owner;
    final Context context;

    RefundRequest(TransactionRequests owner, int method, String url, JSONObject jsonRequest, v listener, u errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.owner = owner;
        this.context = context;
    }

    /**
     * Always broadcasts failure. "response_error_code" holds the raw body text, or "" when there
     * is no body or decoding fails.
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
        Intent intent=new Intent("action_refund_transtion_faile");
        intent.putExtra("response_error_code",singleErrorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // When error.a.a is 401, the restart broadcast follows the failure broadcast.
        if (error.a !=null && 401 ==error.a.a) {
            BaseRequest.sendRestartBroadcast();
        }
        return super.a(error);
    }

    /**
     * Success is broadcast only when response.a equals 200. Other values pass through with no
     * broadcast.
     */
    @Override
    protected t a(m response) {
        if (200==response.a){
            Intent intent=new Intent("action_refund_transtion_success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        }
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
