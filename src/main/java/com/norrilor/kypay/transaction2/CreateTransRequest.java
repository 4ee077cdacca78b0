/*
 * Sends the create-transaction request with a bearer token and JSON content type, reporting
 * results through local broadcasts. parseNetworkError broadcasts create_fail with the raw error
 * body and triggers the shared restart broadcast on a 401. parseNetworkResponse broadcasts
 * create_success for each response handed to it.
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

final class CreateTransRequest extends JsonObjectRequest {

    final Context context;

    CreateTransRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // Left empty when there is no response body to read, such as on a timeout.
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
        Intent intent=new Intent("com.auto.heavenpie.create_fail");
        intent.putExtra("response_error_code",singleErrorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // Runs after the failure broadcast and only for HTTP 401.
        if (error.networkResponse !=null && 401 ==error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
        return super.parseNetworkError(error);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // There is no status check, unlike ApproveRequest. The broadcast also goes out before the
        // body is parsed, so it is sent even if parsing then fails.
        Intent intent=new Intent("com.auto.heavenpie.create_success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Authorization", TransactionRequests.bearerToken());
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
