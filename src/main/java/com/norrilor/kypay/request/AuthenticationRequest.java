/*
 * GET request for the identity check that reports its own outcome through local broadcasts:
 * success before the body is parsed, and failure with the server's message plus, for status 423,
 * the code. A 401 also triggers the shared restart broadcast in BaseRequest. The bearer header is
 * built straight from the token preference.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AuthenticationRequest extends JsonObjectRequest {
    final AuthRequests api;
    final Context context;

    AuthenticationRequest(AuthRequests api, int method, String url, JSONObject jsonRequest,
                          Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.api = api;
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Checked before the failure broadcast is built, so a 401 produces both the restart call
        // and the fail broadcast.
        if (volleyError.networkResponse != null && 401 == volleyError.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
        Intent intent = new Intent("com.kypay.authentication.fail");
        if (volleyError != null && volleyError.networkResponse != null) {
            // Only 423 adds errorCode; receivers learn of any other status only through message.
            if (423 == volleyError.networkResponse.statusCode) {
                intent.putExtra("errorCode", volleyError.networkResponse.statusCode);
            }
            LogUtils.logVerbose("sf", "" + new String(volleyError.networkResponse.data));
            // The body bytes are decoded with the platform default charset.
            intent.putExtra("message", "" + new String(volleyError.networkResponse.data));
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Sent before super parses the body, so it goes out whether or not that parse succeeds.
        Intent intent = new Intent("com.kypay.authentication.success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map<String, String> params = new HashMap<String, String>();
        // With no saved token the header value is just "Bearer ".
        String token = "Bearer " + KYApplication.getInstance().getPrefs().getString("token", "");
        params.put("Authorization", token);
        return params;
    }
}
