/*
 * Posts an approval body with a bearer token and reports the outcome through in-process broadcasts
 * rather than through its listeners. Only a 201 response triggers the success broadcast. Any
 * network error sends the failure broadcast with the raw response body as text, and a 401 also
 * fires the shared restart broadcast.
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

final class ApproveRequest extends JsonObjectRequest {

    final Context context;

    ApproveRequest(String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        // With no explicit method, Volley sends POST when the body is non-null and GET otherwise.
        super(url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // Stays empty when the error carries no response, such as on a timeout or lost connection.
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
        Intent intent=new Intent("com.auto.heavenpie.approve_fail_test");
        intent.putExtra("response_error_code",singleErrorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (error.networkResponse !=null && 401 ==error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }

        return super.parseNetworkError(error);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Only 201 counts as success; a 200 still reaches the listener but without this broadcast.
        if (201==response.statusCode){
            Intent intent=new Intent("com.auto.heavenpie.approve_success_test");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        // Headers are rebuilt on every call, so the token is read when the request is sent, not
        // when it is constructed.
        headers.put("Authorization", OtpRequests.bearerToken());
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
