/*
 * Requests an OTP and reports through local broadcasts. Every response handed to parsing sends
 * sound_sppech_request_otp_success. Every network error sends the matching failure broadcast with
 * the raw body as response_error_code, plus the shared restart broadcast on a 401. The
 * Authorization header, taken from TransactionRequestFactory.bearerToken, is the only header set.
 */
package com.norrilor.kypay.transaction2;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.request.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class SoundOtpRequest extends JsonObjectRequest {

    final Context context;

    SoundOtpRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // Stays empty if the error carried no response.
        String singleErrorCode="";
        if (error.networkResponse!=null) {
            byte[] k=error.networkResponse.data;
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
        if (error.networkResponse !=null && 401 ==error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
        return super.parseNetworkError(error);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // There is no status check; the broadcast is sent before the body is parsed, so it fires
        // even if parsing fails afterwards.
        Intent intent=new Intent("sound_sppech_request_otp_success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        // Unlike most requests here, no Content-Type header is added; the JSON request still
        // declares its body type itself.
        headers.put("Authorization", TransactionRequestFactory.bearerToken());
        return headers;
    }
}
