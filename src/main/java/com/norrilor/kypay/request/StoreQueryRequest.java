/*
 * GET for a JSON array of store-check records, differing from a plain JsonArrayRequest only in
 * sending an Authorization header from BaseRequest.bearerToken().
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import java.util.HashMap;
import java.util.Map;

class StoreQueryRequest extends JsonArrayRequest {
    final AuthRequests api;

    StoreQueryRequest(AuthRequests api, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.api = api;
    }

    @Override
    public Map getHeaders() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", BaseRequest.bearerToken());
        return params;
    }
}
