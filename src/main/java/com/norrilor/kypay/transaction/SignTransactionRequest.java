/*
 * Posts a signed transaction and reports failures from parseNetworkError by local broadcast, so
 * its error listener is a no-op. The failure intent uses the same com.create.fail action as
 * CreateTransactionRequest and always carries response_error_code, the raw response body. Success
 * goes to TransactionSaveListener. A 401 also calls BaseRequest.sendRestartBroadcast after the
 * failure broadcast.
 */
package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrilor.kypay.request.BaseRequest;
import com.norrilor.kypay.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>ClassName: SignTransactionRequest</p>
 * <p>Description: Sign/Create transaction request</p>
 */
final class SignTransactionRequest extends JsonObjectRequest {
    final Context context;

    SignTransactionRequest(int method, String url, JSONObject params, Response.Listener<JSONObject> listener
            , Response.ErrorListener errorListener, Context context) {
        super(method, url, params, listener, errorListener);
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // Stays empty when there is no HTTP response or the body cannot be decoded, so receivers
        // always find the extra, "" in those cases.
        String response_error_code = "";
        Intent intent = new Intent("com.create.fail");
        if (error.networkResponse != null) {
            try {
                response_error_code = new String(error.networkResponse.data, "utf-8");
                try {
                    // Parsed from the raw body: {"errors":[{"message":"M"}]} logs "M" and sets it
                    // as the "error" extra, while any other shape keeps only response_error_code.
                    JSONObject item = new JSONObject(response_error_code);
                    JSONArray items = item.getJSONArray("errors");
                    JSONObject error_code = items.getJSONObject(0);
                    String errors = error_code.getString("message");
                    LogUtils.logVerbose("sf",errors);
                    intent.putExtra("error", errors);
                } catch (JSONException je) {
                    je.printStackTrace();
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("response_error_code", response_error_code);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // Runs after the failure broadcast, so receivers of com.create.fail are notified before
        // the restart call.
        if (error.networkResponse != null && 401 == error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }

        return super.parseNetworkError(error);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String,String>();
        headers.put("Authorization", TransactionRequests.bearerToken());
        return headers;
    }
}
