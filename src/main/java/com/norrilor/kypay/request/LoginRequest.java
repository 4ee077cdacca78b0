/*
 * Login request that authenticates with HTTP Basic credentials built from the given username and
 * password. It reports results as local broadcasts from Volley's parse hooks. Success is announced
 * only for status 202. Failures carry the raw response body and two response headers, so the
 * receiver can see why login failed.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.util.Base64Codec;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class LoginRequest extends JsonObjectRequest {
    final String username;
    final String password;
    final Context context;

    LoginRequest(int method, String url, JSONObject jsonParam, Response.Listener listener,
                        Response.ErrorListener errorListener, final String un, final String pw, Context ctx) {
        super(method, url, jsonParam, listener, errorListener);
        this.username = un;
        this.password = pw;
        this.context = ctx;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        Intent intent = new Intent("com.kypay.login_fail");
        // If there is no HTTP reply or no headers, the fail action is broadcast without extras.
        if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.headers != null){
            String response_error_code = "";
            try {
                // The body is decoded as UTF-8. A null body or a decode failure is caught and
                // leaves response_error_code empty.
                String str = new String(volleyError.networkResponse.data, "utf-8");
                response_error_code = str;
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("response_error_code", response_error_code);

            // headers.get returns null when the header is absent, and the extra is then stored as
            // null.
            String X_FailedLogin = volleyError.networkResponse.headers.get("X-FailedLogin");
            intent.putExtra("X-FailedLogin", X_FailedLogin);

            String Etag = volleyError.networkResponse.headers.get("Etag");
            intent.putExtra("Etag", Etag);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Other success codes, such as 200, broadcast nothing here, although Volley still parses
        // the body and hands it to the listener.
        if(202 == response.statusCode){
            Intent intent = new Intent("com.kypay.login_success");
            intent.putExtra("statusCode", response.statusCode);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        // For example, username "ann" and password "pw" become "ann:pw", which is Base64-encoded
        // and prefixed with "Basic ".
        String credential = username + ":" + password;
        String auth = "Basic " + Base64Codec.encodeToString(credential.getBytes(), false);
        headers.put("Authorization", auth);
        return headers;
    }
}
