/*
 * Password-change request that sends the stored bearer token with a password-specific JSON media
 * type. While parsing, it broadcasts success with a statusCode extra of true for HTTP 200 or 204.
 */
package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class UpdatePasswordRequest extends JsonObjectRequest {

    final Context context;

    UpdatePasswordRequest(int method, String url, JSONObject jsonRequest,
                          Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Both 200 and 204 count here; other statuses that reach this method send nothing from it,
        // though the parent still parses and delivers the result.
        if (response.statusCode == 200 || response.statusCode == 204) {
            // If the parent's parse then succeeds, UpdatePasswordSuccessListener sends the same
            // action again without the statusCode extra.
            Intent intent = new Intent("com.kypay.update_password_success");
            intent.putExtra("statusCode", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headersMap = new HashMap<String, String>();
        // The token is read from preferences each time the headers are built.
        String token = KYApplication.getInstance().getPrefs().getString("token", "");
        headersMap.put("Authorization", "Bearer" +  " " + token);
        headersMap.put("Content-Type",
                "application/vnd.kaiyuan.platform.password+json");
        return headersMap;
    }
}
