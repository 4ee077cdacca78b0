/*
 * Version-check request that parses replies exactly as JsonObjectRequest does and only supplies
 * its own headers. getHeaders returns a new map holding just the Authorization value from
 * BaseRequest.bearerToken; when no token is saved, that value is Bearer followed by an empty
 * string.
 */
package com.norrilor.kypay.request;


import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CheckVersionRequest extends JsonObjectRequest {
    final CheckVersionFactory factory;

    CheckVersionRequest(CheckVersionFactory factory, int method, String uri, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener handlerpro) {
        super(method, uri, jsonRequest, listener, handlerpro);
        this.factory = factory;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {

        Map<String, String> headers = new HashMap<String, String>();
        // The token is read on every getHeaders() call, so one saved after the request was built is still
        // used.
        headers.put("Authorization", BaseRequest.bearerToken());
        return headers;
    }
}
