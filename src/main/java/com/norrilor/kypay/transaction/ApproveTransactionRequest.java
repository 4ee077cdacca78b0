/*
 * Posts a transaction approval with a bearer-token Authorization header and reports failures
 * itself. When Volley hands it a network error, it broadcasts com.approve.fail, adding the first
 * server error message when one can be read, and then lets the base class return the error for
 * delivery to the error listener.
 */
package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ApproveTransactionRequest extends JsonObjectRequest {
    final Context context;

    ApproveTransactionRequest(int method, String url, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, params, listener, errorListener);
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // An error with no HTTP response, such as a failed connection, sends this intent without
        // extras.
        Intent intent = new Intent("com.approve.fail");
        if (error.networkResponse != null) {
            try {
                String s = new String(error.networkResponse.data, "utf-8");
                JSONObject item = new JSONObject(s);
                JSONArray items = item.getJSONArray("errors");
                JSONObject error_code = items.getJSONObject(0);
                String errors = error_code.getString("message");
                intent.putExtra("error", errors);
            } catch (Exception je) {
                je.printStackTrace();
            }
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkError(error);
    }
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String,String>();
        headers.put("Authorization", TransactionRequests.bearerToken());
        return headers;
    }
 
}
