/*
 * Code-request variant that signals its result by local broadcasts from Volley's parse hooks: a
 * 200 response sends gaincode success, and any network error sends gaincode fail carrying the
 * error body as text under response_error_code. Both hooks then defer to JsonObjectRequest's own
 * parsing, so the listeners passed in still run.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.util.LogUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * @描述 获取Code 通用错误信息
 */
final class MessageGainCodeRequest extends JsonObjectRequest {
    final Context context;

    MessageGainCodeRequest(int method, String url, JSONObject jsonRequest,
                     Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        Intent intent = new Intent("com.kypay.gaincode.fail");
        String responseCode = "";
        // Without a network response the extra is still sent, holding the initial value.
        if (null != error&&null!=error.networkResponse) {
            try {
                // The raw response body is decoded as UTF-8; the catch is required because this
                // String constructor declares UnsupportedEncodingException, though Java always
                // supports UTF-8.
                responseCode = new String(error.networkResponse.data, "utf-8");
                LogUtils.logVerbose("dev",responseCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("response_error_code", responseCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkError(error);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        LogUtils.logVerbose("dev","response"+response.toString());
        if (200 == response.statusCode) {
            Intent intent = new Intent("com.kypay.gaincode.success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(response);
    }
}
