/*
 * Posts a refund body with a bearer token and reports the result through local broadcasts. An
 * error broadcasts action_refund_transtion_faile with the raw body as response_error_code, plus
 * the shared restart broadcast on a 401. Only a 200 response broadcasts
 * action_refund_transtion_success.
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

class RefundRequest extends JsonObjectRequest {

    /**
     * The TransactionRequests instance that created this request and its listeners.
     */
    final TransactionRequests owner;
    final Context context;

    RefundRequest(TransactionRequests owner, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.owner = owner;
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // Empty when no response arrived, so receivers get no body on timeouts.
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
        Intent intent=new Intent("action_refund_transtion_faile");
        intent.putExtra("response_error_code",singleErrorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (error.networkResponse !=null && 401 ==error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
        return super.parseNetworkError(error);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Exactly 200 only; a 201 or 204 reaches the listener without the success broadcast.
        if (200==response.statusCode){
            Intent intent=new Intent("action_refund_transtion_success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        }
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
