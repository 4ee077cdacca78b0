/*
 * Verification-code request that announces its outcome with local broadcasts that carry no extras:
 * fail from parseNetworkError, success from parseNetworkResponse. Volley calls parseNetworkError
 * only for network failures. A 2xx reply whose body is not JSON therefore still sends the success
 * action, and its parse error then reaches the error listener. No Authorization header is sent,
 * since getHeaders is not overridden.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;


import org.json.JSONObject;

class GainCodeRequest extends JsonObjectRequest {

    final UserRequests factory;
    final Context context;

    GainCodeRequest(UserRequests factory, int method, String uri, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener handlerpro, Context context) {
        super(method, uri, jsonRequest, listener, handlerpro);
        this.factory = factory;
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        Intent intent = new Intent("com.kypay.gaincode.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkError(error);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Intent intent = new Intent("com.kypay.gaincode.success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkResponse(response);
    }

}
