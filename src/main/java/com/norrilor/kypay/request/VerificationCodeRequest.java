/*
 * Verification-code check that sends only an If-Match header, taken from the version held in
 * UserRequests' preferences; the header is an empty string when none is saved, and no
 * Authorization is added. Outcomes are announced as local broadcasts that carry no extras: fail
 * from parseNetworkError, and success from parseNetworkResponse before the body is parsed.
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

class VerificationCodeRequest extends JsonObjectRequest {

    final UserRequests factory;
    final Context context;

    VerificationCodeRequest(UserRequests factory, int method, String uri, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener handlerpro, Context context) {
        super(method, uri, jsonRequest, listener, handlerpro);
        this.factory = factory;
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        Intent intent = new Intent("com.kypay.verificationcode.fail");
        String json = null;
        // Only an error that carries a response has a body to decode. A decoding failure is
        // printed, and the fail broadcast still goes out.
        if (error.networkResponse != null)
            try {
                json = new String(error.networkResponse.data, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkError(error);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Intent intent = new Intent("com.kypay.verificationcode.success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        // Read each time headers are built, so a version saved after this request was created is
        // still used.
        headers.put("If-Match", factory.sharedPreferences.getString("version", ""));
        return headers;
    }

}
