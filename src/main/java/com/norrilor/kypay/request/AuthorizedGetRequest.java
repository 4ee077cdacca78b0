/*
 * JSON object request that sends BaseRequest.bearerToken() as the Authorization header; the
 * unread-count builder uses it with method 0, Volley's GET.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class AuthorizedGetRequest extends JsonObjectRequest {

    AuthorizedGetRequest(int method, String url, JSONObject jsonParam, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonParam, listener, errorListener);
    }

    @Override
    public Map getHeaders() {
        // A new map means this single header replaces whatever the parent class would return.
        Map headers = new HashMap();
        String auth_token = BaseRequest.bearerToken();
        headers.put("Authorization", auth_token);
        return headers;
    }
}
