/*
 * Volley request that reports a status change through local broadcasts, using the same two action
 * names as ReadMessageRequest, so receivers cannot tell which request sent them. Unlike that
 * class, its fail broadcast carries no body, and its headers hold only the bearer token and
 * X-Method: PATCH.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class ReadStatusRequest extends JsonObjectRequest {
    final Context context;
    ReadStatusRequest(int i, String url, JSONObject json, Response.Listener listener, Response.ErrorListener listenererror, Context context) {
        super(i, url, json, listener, listenererror);
        this.context = context;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Logs every status code at warn level before branching.
        LogUtils.logWarn("BoBo", "" + response.statusCode);
        if (response.statusCode == 204) {
            Intent intent = new Intent("com.kypay.read_system_message_success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            // A 204 returns an empty JSONObject without parsing. Any other status sends the fail
            // broadcast and then falls through to the superclass, which parses the response as a
            // normal JSON object.
            return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
        } else {
            Intent intent = new Intent("com.kypay.read_system_message_fail");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Authorization", "Bearer "
                + KYApplication.getInstance().getPrefs().getString("token", ""));
        headers.put("X-Method", "PATCH");
        return headers;
    }
}
