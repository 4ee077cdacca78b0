/*
 * Posts an OTP verification with a bearer-token Authorization header and broadcasts failures
 * itself from parseNetworkError as com.approve.fail, the action ApproveTransactionRequest and
 * ApproveErrorListener also use. The server's first error message becomes the "error" extra when
 * the body parses. An HTTP 401 also calls BaseRequest.sendRestartBroadcast after the failure
 * broadcast, and the base class then passes the error on to the error listener.
 */
package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrilor.kypay.request.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class VerifyOtpRequest extends JsonObjectRequest {
    final Context context;

    VerifyOtpRequest(int method, String url, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, params, listener, errorListener);
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {

        Intent intent = new Intent("com.approve.fail");
        if (error.networkResponse != null) {
            try {
                String s = new String(error.networkResponse.data, "utf-8");
                // A charset failure, or a body without errors[0].message, is logged and the intent
                // is sent without the extra; {"errors":[{"message":"M"}]} gives "M".
                try {
                    JSONObject item = new JSONObject(s);
                    JSONArray items = item.getJSONArray("errors");
                    JSONObject error_code = items.getJSONObject(0);
                    String errors = error_code.getString("message");
                    intent.putExtra("error", errors);
                } catch (JSONException je) {
                    je.printStackTrace();
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // Checked only after the broadcast and only when a response exists, so a connection
        // failure never reaches sendRestartBroadcast.
        if (error.networkResponse != null && 401 == error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }

        return super.parseNetworkError(error);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", TransactionRequests.bearerToken());
        return headers;
    }

}
