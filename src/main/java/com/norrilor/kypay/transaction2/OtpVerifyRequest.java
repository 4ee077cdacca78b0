/*
 * Sends the OTP request and reports its outcome through local broadcasts. On a network error it
 * reads the body, uses a top-level desc string if there is one, and otherwise takes
 * errors[0].message. It puts that text in the error extra of otp_fail and, on a 401, also sends
 * the shared restart broadcast. A response with status 201 to 209 sends otp_success before normal
 * JSON parsing.
 */
package com.norrilor.kypay.transaction2;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class OtpVerifyRequest extends JsonObjectRequest {

    final Context context;

    OtpVerifyRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        Intent intent = new Intent("com.auto.heavenpie.otp_fail");
        if (error.networkResponse != null) {
            byte[] k = error.networkResponse.data;
            try {
                // The outer catch covers decoding and the inner one covers every parse failure, so
                // no exception here can stop the broadcast below.
                String jsonString = new String(k, "utf-8");
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // {"desc":"D"} gives error D, and {"errors":[{"message":"M"}]} gives M.
                    // Anything else, including invalid JSON or an empty errors array, is caught,
                    // and the broadcast goes out without the extra.
                    if (jsonObject.has("desc")) {
                        intent.putExtra("error", jsonObject.optString("desc"));
                    } else {
                        JSONArray errors = jsonObject.getJSONArray("errors");
                        JSONObject error1 = errors.getJSONObject(0);
                        String code = error1.getString("message");
                        intent.putExtra("error", code);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (error.networkResponse != null && 401 == error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
        return super.parseNetworkError(error);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Both bounds are exclusive: 201 through 209 broadcast success, while 200 and 210 pass on
        // without it.
        if (response.statusCode > 200 && response.statusCode < 210) {
            Intent intent = new Intent("com.auto.heavenpie.otp_success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        // The token is read each time headers are built; Content-Type here is a vendor media type
        // rather than plain JSON.
        headers.put("Authorization", TransactionRequests.bearerToken());
        headers.put("Content-Type", " application/vnd.examplepay.platform.otp.create+json");
        return headers;
    }
}
