/*
 * Sends the transfer-initiation request with a bearer token. A failure becomes an initTrans_fail
 * broadcast carrying the raw error body, plus the shared restart broadcast on a 401. Success is
 * not broadcast here: parseNetworkResponse only delegates. The initTrans_success broadcast comes
 * from InitTransSuccessListener once Volley delivers the parsed body.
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

final class InitTransRequest extends JsonObjectRequest {

    final Context context;

    InitTransRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // Built first, so a failure without any response still broadcasts, with an empty error
        // code.
        Intent intent = new Intent("com.auto.heavenpie.initTrans_fail");
        String singleErrorCode = "";
        if (error.networkResponse != null) {
            byte[] k = error.networkResponse.data;
            try {
                String jsonString = new String(k, "utf-8");
                singleErrorCode = jsonString;

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        intent.putExtra("response_error_code", singleErrorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (error.networkResponse != null && 401 == error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
        return super.parseNetworkError(error);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // A plain delegate; a broadcast here would duplicate the one InitTransSuccessListener
        // sends for the same response.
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
