/*
 * JsonObjectRequest variant whose only added behaviour is an Authorization header from
 * BaseRequest.bearerToken; responses go through the default JSON parsing.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class AuthorizedRequest extends JsonObjectRequest {
    AuthorizedRequest(int method, String url, JSONObject jsonRequest,
                      Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        // The header map is rebuilt on every call, so the token is read when Volley sends the
        // request, not when the request is built.
        Map<String, String> headermap = new HashMap<>();
        headermap.put("Authorization", BaseRequest.bearerToken());
        return headermap;
    }
}
