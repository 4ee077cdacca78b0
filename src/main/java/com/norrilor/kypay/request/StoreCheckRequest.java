/*
 * POST that updates an existing store check: its URL and If-Match value come from what the store
 * query saved, and it announces its result by local broadcast from inside the request rather than
 * through its listeners.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class StoreCheckRequest extends JsonObjectRequest {
    final AuthRequests api;
    final Context context;

    StoreCheckRequest(AuthRequests api, int method, String url, JSONObject jsonRequest,
                      Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.api = api;
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Every network error broadcasts fail, with no status or message attached.
        Intent intent = new Intent("com.kypay.storecheck.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Success is broadcast only for 204; any other success status reaches the listeners
        // without a broadcast. The broadcast goes out before super parses the body.
        if (204 == response.statusCode) {
            Intent intent = new Intent("com.kypay.storecheck.success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map<String, String> params = new HashMap<String, String>();
        // Sent as POST, marked for the server as a PATCH guarded by the stored version.
        params.put("X-Method", "PATCH");
        params.put("Authorization", BaseRequest.bearerToken());
        // The version saved from the last record of the store query; empty when none was stored.
        params.put("If-Match", api.preferences.getString("version", ""));
        return params;
    }
}
