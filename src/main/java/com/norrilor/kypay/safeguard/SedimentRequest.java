/*
 * GET for the sediment earnings object that reports failures itself: any Volley error, and a 204
 * reply, send the sediment error action, while a parsed object goes to SedimentSuccessListener.
 * The token is read directly from the application's preferences rather than through bearerToken().
 */
package com.norrilor.kypay.safeguard;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class SedimentRequest extends JsonObjectRequest {

    final Context context;

    SedimentRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, Context ctx) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = ctx;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // A String never equals a VolleyError, so this holds for every non-null error.
        if (error != null && !"".equals(error)) {
            Intent intent = new Intent("com.kypay.sediment_error");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        // The error still reaches SilentErrorListener, which ignores it.
        return super.parseNetworkError(error);
    }

    protected Response parseNetworkResponse(NetworkResponse response) {
        int statusCode = response.statusCode;
        // Logs each status code under the "tyh" tag.
        Log.v("tyh", statusCode + "...");
        // HTTP 204 carries no content, so it is reported as the error action; super still parses
        // the response afterwards.
        if (statusCode == 204) {
            Intent intent = new Intent("com.kypay.sediment_error");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(response);
    }

    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Content-Type", "application/json");
        // The "token" preference is read each time headers are built, so a changed token is used
        // by every request sent after the change.
        headers.put("Authorization", "Bearer " + KYApplication.getInstance().getPrefs().getString("token", ""));
        return headers;
    }

}
