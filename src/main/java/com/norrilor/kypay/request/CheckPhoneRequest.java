/*
 * JSON object request for the uniqueness check. getHeaders returns a new empty map, so no
 * Authorization or other custom header is sent.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CheckPhoneRequest extends JsonObjectRequest {
    final AccountRequestFactory owner;

    CheckPhoneRequest(AccountRequestFactory factory, int method, String url, JSONObject jsonParam, Response.Listener listener, Response.ErrorListener eListener) {
        super(method, url, jsonParam, listener, eListener);
        this.owner = factory;
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        return headers;
    }
}
