/*
 * Sends an update of a user record with whatever HTTP method the caller passes. It adds an
 * X-Method PATCH header, a bearer token, an If-Match header holding the stored version, and a
 * vendor JSON content type. It reports the outcome with the perfect-message success or fail
 * broadcast. The fail broadcast carries the server's first error message when the error body
 * parses.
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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PatchUserRequest extends JsonObjectRequest {


    final Context context;

    PatchUserRequest(int method, String url, JSONObject jsonParam, Response.Listener jlistener, Response.ErrorListener elistener, Context c) {
        super(method, url, jsonParam, jlistener, elistener);
        this.context = c;
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        // The real HTTP method is the one given to the constructor; StoreRequestFactory passes 2,
        // which is Volley's PUT.
        headers.put("X-Method", "PATCH");

        String auth_token = BaseRequest.bearerToken();
        headers.put("Authorization", auth_token);

        // Under HTTP rules, If-Match makes the update conditional on the stored "version" value.
        // Without a stored value the header is empty.
        String etag = KYApplication.getInstance().getPrefs().getString("version", "");
        headers.put("If-Match", etag);

        headers.put("Content-Type", "application/vnd.kaiyuan.platform.user+json");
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
        // The error body must look like {"errors":[{"message":...}]}, and only the first message
        // is kept. For example, messages "x" and "y" put "x" in the error extra. Any mismatch is
        // printed and drops the extra.
        if(error.networkResponse != null){
            try{
                String x = new String(error.networkResponse.data, "utf-8");
                try{
                    JSONObject data = new JSONObject(x);
                    JSONArray error_array = data.getJSONArray("errors");
                    String errors = error_array.getJSONObject(0).getString("message");
                    intent.putExtra("error", errors);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }

        }

        // The fail broadcast is sent in every case, including when there was no HTTP reply.
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return super.parseNetworkError(error);
    }
}
