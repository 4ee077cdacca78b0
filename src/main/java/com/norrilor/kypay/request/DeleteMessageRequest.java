/*
 * Volley JSON request that reports its outcome through local broadcasts while the response is
 * parsed. HTTP 204 sends a success action and any other status that reaches parsing sends a
 * failure action. getHeaders attaches the stored bearer token and an X-Method header naming PATCH,
 * whatever method the request itself is built with.
 */
package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class DeleteMessageRequest extends JsonObjectRequest {

    final Context context;

    DeleteMessageRequest(int method, String url, JSONObject jsonRequest,
                         Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        LogUtils.logVerbose("dev", response.statusCode + "");
        // A 204 reply has no body, so an empty JSONObject is returned directly instead of letting
        // the parent parse it, and the listener receives that empty object.
        if (response.statusCode == 204) {
            Intent intent = new Intent("com.kypay.delete_message_success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            LogUtils.logVerbose("dev  response.statusCode == 204", response.statusCode + "");
            return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
        } else {
            // Other statuses send the failure broadcast first; the parent then still parses the
            // body, and its result decides what the listeners get.
            Intent intent = new Intent("com.kypay.delete_message_fail");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headersMap = new HashMap<>();
        // The token is read from preferences each time headers are built, so the stored value at
        // send time is used, not the value when the request was created.
        String token = KYApplication.getInstance().getPrefs().getString("token", "");
        headersMap.put("Authorization", "Bearer" +  " " + token);
        headersMap.put("X-Method", "PATCH");
        return headersMap;
    }

}
