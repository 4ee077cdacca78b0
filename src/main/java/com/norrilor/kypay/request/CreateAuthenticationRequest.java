/*
 * JSON POST that creates a store check, adding only an Authorization header from
 * BaseRequest.bearerToken(); parsing is left to JsonObjectRequest unchanged, and results go to the
 * listeners AuthRequests passes in.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CreateAuthenticationRequest extends JsonObjectRequest {
    final AuthRequests api;

    CreateAuthenticationRequest(AuthRequests api, int method, String url, JSONObject jsonRequest,
                                Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.api = api;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        // The returned map replaces Volley's default empty header set, so Authorization is the
        // only header sent from here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", BaseRequest.bearerToken());
        return params;
    }
}
