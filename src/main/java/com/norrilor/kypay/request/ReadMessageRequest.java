/*
 * Volley request that marks a system message as read and reports the outcome by local broadcast: a
 * 204 sends the success action and yields an empty JSONObject, and any other status sends the fail
 * action with the body as text. The headers carry the stored bearer token, a JSON content type, a
 * fixed If-Match value and X-Method: PATCH.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ReadMessageRequest extends JsonObjectRequest {
    final MessageRequestFactory repository;
    final Context context;

    ReadMessageRequest(MessageRequestFactory api, int i, String url, JSONObject json,
                       Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(i, url, json, listener, errorListener);
        repository = api;
        this.context = context;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Only 204 counts as success; any other status, 200 included, broadcasts failure with
        // the response body as text.
        if (response.statusCode != 204) {
            Intent intent = new Intent("com.kypay.read_system_message_fail");
            intent.putExtra("errorInfo", new String(response.data));
            // The body is decoded with the platform default charset.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent("com.kypay.read_system_message_success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            // A 204 carries no body, so an empty JSONObject is returned instead of parsing one,
            // which gives the listener a non-null object.
            return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
        }
        // The failure broadcast goes out before the superclass sees the response, whatever it
        // then does with it.
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Authorization", "Bearer "
                + KYApplication.getInstance().getPrefs().getString("token", ""));
        headers.put("Content-Type", "application/json");
        headers.put("If-Match", "1392632700610");
        // This header goes out alongside whatever HTTP method the constructor's i selected.
        headers.put("X-Method", "PATCH");
        return headers;
    }
}
