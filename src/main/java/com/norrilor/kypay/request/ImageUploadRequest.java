/*
 * Upload request whose headers carry the bearer token and a vendor-specific file JSON media type
 * in place of Volley's defaults; the response is parsed by JsonObjectRequest unchanged.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ImageUploadRequest extends JsonObjectRequest {
    final AuthRequests api;

    ImageUploadRequest(AuthRequests api, int method, String url, JSONObject jsonRequest,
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
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", BaseRequest.bearerToken());
        // The media type is declared as a header here rather than through getBodyContentType.
        params.put("Content-Type", "application/vnd.examplevendor.platform.file+json");
        return params;
    }
}
