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
 * Init request. Success is broadcast by InitTransSuccessListener, and failure is broadcast here.
 */
final class InitTransRequest extends q {

    final Context context;

    InitTransRequest(int method, String url, JSONObject jsonRequest, v listener, u errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    /**
     * "response_error_code" is always set: the raw body text, or "" when error.a is null or
     * decoding fails.
     */
    @Override
    protected aa a(aa error) {
        Intent intent = new Intent("com.auto.heavenpie.initTrans_fail");
        String singleErrorCode = "";
        if (error.a != null) {
            byte[] k = error.a.b;
            try {
                String jsonString = new String(k, "utf-8");
                singleErrorCode = jsonString;

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        intent.putExtra("response_error_code", singleErrorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // Checked after the failure broadcast, so for 401 both fire, in that order.
        if (error.a != null && 401 == error.a.a) {
            BaseRequest.sendRestartBroadcast();
        }
        return super.a(error);
    }

    /**
     * Delegates only. No broadcast is sent from here on success.
     */
    @Override
    protected t a(m response) {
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
