/*
 * Request for the register-to-SSO call that reports its own outcome. Its parse hooks broadcast
 * register success or fail locally and log the response or error under the sf tag. Each hook then
 * delegates to the standard JSON handling.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.util.LogUtils;

import org.json.JSONObject;

final class RegisterToSsoRequest extends JsonObjectRequest {

    final Context context;

    RegisterToSsoRequest(int method, String url, JSONObject jsonParam, Response.Listener jlistener, Response.ErrorListener elistener, Context c){
        super(method, url, jsonParam, jlistener, elistener);
        this.context = c;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // Sent for every failure Volley reports, with no extras, before the error is logged.
        Intent intent = new Intent("com.kypay.register.fail");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        LogUtils.logVerbose("sf", error.toString());
        return super.parseNetworkError(error);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse networkResponse) {
        // Sent for any reply Volley treats as successful, before the body is parsed as JSON.
        Intent intent = new Intent("com.kypay.register.success");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        LogUtils.logVerbose("sf", networkResponse.toString());
        return super.parseNetworkResponse(networkResponse);
    }
}
