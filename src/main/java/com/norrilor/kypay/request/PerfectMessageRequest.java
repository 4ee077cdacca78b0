/*
 * Request for saving profile details that authenticates with the stored SSO token in an
 * X-SSO-Token header rather than an Authorization header. It reports results with the same
 * perfect-message success and fail broadcasts as PatchUserRequest.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class PerfectMessageRequest extends JsonObjectRequest {
    final Context context;

    PerfectMessageRequest(int method, String url, JSONObject jsonParam, Response.Listener jlistener, Response.ErrorListener elistener, Context c) {
        super(method, url, jsonParam, jlistener, elistener);
        this.context = c;
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        // The token defaults to an empty string when none is stored.
        String sso_token =KYApplication.getInstance().getPrefs().getString("token","");
        headers.put("X-SSO-Token", sso_token);
        return headers;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse networkResponse) {
        Intent intent = new Intent("com.kypay.perfectmessage.success");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return super.parseNetworkResponse(networkResponse);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        Intent intent = new Intent("com.kypay.perfectmessage.fail");
        if(error.networkResponse != null){
            // A single catch covers decode failures, malformed JSON, a missing errors array and an
            // empty array. In each case the broadcast goes out without the error extra.
            try{
                String x = new String(error.networkResponse.data, "utf-8");
                JSONObject data = new JSONObject(x);
                JSONArray error_array = data.getJSONArray("errors");
                String errors = error_array.getJSONObject(0).getString("message");
                intent.putExtra("error", errors);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Sent whether or not an error message was found.
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return super.parseNetworkError(error);
    }
}
