/*
 * JSON request that reports verification-code outcomes by local broadcast from inside Volley's
 * parse hooks. Every network error sends a failure action and only a 200 reply sends the success
 * action. It adds no headers of its own, and both hooks still return the parent's result to the
 * listeners.
 */
package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

final class VerificationCodeQueryRequest extends JsonObjectRequest {

    final Context context;

    VerificationCodeQueryRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        Intent intent = new Intent("com.kypay.verificationcode.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Any other status that reaches this method sends no broadcast from here.
        if (200 == response.statusCode) {
            Intent intent = new Intent("com.kypay.verificationcode.success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(response);
    }

}
