/*
 * Version-check request that parses replies as JsonObjectRequest does and sends only an
 * Authorization header. The header is built from the saved token each time headers are requested,
 * and a missing token gives Bearer with nothing after it.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.SharedPreferences;

import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class VersionHandlerRequest extends JsonObjectRequest {

    VersionHandlerRequest(int method, String uri, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener handlerpro) {
        super(method, uri, jsonRequest, listener, handlerpro);
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        KYApplication application = KYApplication.getInstance();
        SharedPreferences preferences = application.getPrefs();
        headers.put("Authorization", "Bearer " + preferences.getString("token", ""));
        return headers;
    }
}
