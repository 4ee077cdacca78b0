/*
 * Withdrawal request that sends the bearer token, read from preferences when headers are built. It
 * announces success itself from parseNetworkResponse.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ExtractMoneyRequest extends JsonObjectRequest {

    final ExtractMoneyFactory factory;
    final Context context;

    ExtractMoneyRequest(ExtractMoneyFactory factory, int method, String uri, JSONObject jsonRequest, Response.Listener listener,
                        Response.ErrorListener handlerpro, Context context) {
        super(method, uri, jsonRequest, listener, handlerpro);
        this.factory = factory;
        this.context = context;

    }



    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {

        // 201 Created
        if (response.statusCode == 201) {
            Intent intent = new Intent("com.kypay.extract_money_success");
            intent.putExtra("statusCode", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        KYApplication application = KYApplication.getInstance();
        SharedPreferences preferences = application.getPrefs();
        // A missing token yields the header value Bearer with nothing after it.
        headers.put("Authorization", "Bearer " + preferences.getString("token", ""));
        return headers;
    }
}
