/*
 * Posts a transaction cancellation and announces the outcome by local broadcast from inside
 * Volley's parsing steps, not through listeners; in cancelTransaction those listeners only log. A
 * reply reaching parseNetworkResponse yields com.cancel.success. A network error yields
 * com.cancel.fail, with the server's first error message as the "error" extra when the body
 * parses. Both broadcasts are sent on Volley's network thread before the base class builds the
 * result.
 */
package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CancelTransactionRequest extends JsonObjectRequest {
    final Context context;

    CancelTransactionRequest(int method, String url, JSONObject params, Response.Listener<JSONObject> listener
            , Response.ErrorListener errorListener, Context context) {
        super(method, url, params, listener, errorListener);
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {

        Intent intent = new Intent("com.cancel.fail");
        if (error.networkResponse != null) {
            try {
                String s = new String(error.networkResponse.data, "utf-8");
                // The nested try keeps a charset failure apart from a malformed or differently
                // shaped body; either way the failure intent is still sent, just without the
                // extra.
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

        return super.parseNetworkError(error);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Sent before super parses the body, so it goes out for any response reaching this method,
        // whatever the body holds.
        Intent intent = new Intent("com.cancel.success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String,String>();
        headers.put("Authorization", TransactionRequests.bearerToken());
        return headers;
    }
}
