/*
 * Sends an authorized JSON request whose failures become an in-process broadcast carrying the
 * server's first error message. When Volley reports a network error, parseNetworkError decodes the
 * body as UTF-8 and copies errors[0].message into the intent. It then broadcasts com.init.fail
 * and, on a 401, also fires the shared restart broadcast. Last, it hands the error to the normal
 * error listener.
 */
package com.norrilor.kypay.transaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.request.BaseRequest;
import com.norrilor.kypay.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class InitFailRequest extends JsonObjectRequest {
    final Context context;

    InitFailRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // The intent is created before any parsing, so a failure with no response at all, such as
        // a timeout, still broadcasts, just without the error extra.
        Intent intent=new Intent( "com.init.fail");
        if (error.networkResponse!=null) {
            byte[] k=error.networkResponse.data;
            try {
                String jsonString=new String(k,"utf-8");
                JSONObject jsonObject;
                try {
                    // For a body like {"errors":[{"message":"X"}]} the error extra becomes X.
                    // Invalid JSON, a missing errors key or an empty array throw JSONException,
                    // which leaves the extra unset.
                    jsonObject=new JSONObject(jsonString);
                    JSONArray errors=jsonObject.getJSONArray("errors");
                    JSONObject error1=errors.getJSONObject(0);
                    String code=error1.getString("message");
                    LogUtils.logVerbose("sf", code);
                    intent.putExtra("error",code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // The restart broadcast comes after the failure broadcast and fires only for HTTP 401.
        if (error.networkResponse !=null && 401==error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
        return super.parseNetworkError(error);
    }


    @Override
    public Map getHeaders() {
        // Only Authorization is set here; the content type is the one JsonObjectRequest reports
        // for its JSON body.
        Map headers = new HashMap();
        headers.put("Authorization", TransactionRequests.bearerToken());
        return headers;
    }
}
