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
 * OTP request reporting success and failure by local broadcasts. It sends a restart broadcast when
 * error.a.a is 401.
 */
final class SoundOtpRequest extends q {

    final Context context;

    SoundOtpRequest(int method, String url, JSONObject jsonRequest, v listener, u errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    /**
     * "response_error_code" is always set. It holds the raw body text, or "" when error.a is null
     * or decoding fails.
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
        Intent intent=new Intent("sound_sppech_request_otp_faile");
        intent.putExtra("response_error_code",singleErrorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // Checked after the failure broadcast, so both broadcasts fire for 401, in that order.
        if (error.a !=null && 401 ==error.a.a) {
            BaseRequest.sendRestartBroadcast();
        }
        return super.a(error);
    }

    /**
     * Success is broadcast for every response reaching here, with no check on response.a.
     */
    @Override
    protected t a(m response) {
        Intent intent=new Intent("sound_sppech_request_otp_success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.a(response);
    }

    @Override
    public Map g() {
        Map headers = new HashMap();
        headers.put("Authorization", TransactionRequestFactory.bearerToken());
        return headers;
    }
}
