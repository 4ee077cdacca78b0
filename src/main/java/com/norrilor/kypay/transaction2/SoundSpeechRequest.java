/*
 * Sends a JSON request with no Authorization header and reports only success or failure through
 * local broadcasts. Any network error sends sound_sppech_request_faile with no details. Any
 * response handed to parsing sends sound_sppech_request_success.
 */
package com.norrilor.kypay.transaction2;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class SoundSpeechRequest extends JsonObjectRequest {

    final Context context;

    SoundSpeechRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // No body is read and no 401 check runs, so this class never sends the restart broadcast.
        Intent intent=new Intent("sound_sppech_request_faile");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkError(error);

    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Logs the status code before the success broadcast, which is sent whatever that code is.
        LogUtils.logVerbose("sf","1111"+response.statusCode);
        Intent intent=new Intent("sound_sppech_request_success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
