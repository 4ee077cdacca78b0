/*
 * Request whose success parsing saves the Location response header into the owner's
 * sharedPreferences under the key Location before the normal JSON parsing; headers and error
 * handling stay at Volley's defaults.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import org.json.JSONObject;

/**
 * @描述 保存生成对应位置的请求
 */
class LocationSavingRequest extends JsonObjectRequest {
    final UserRequests owner;

    LocationSavingRequest(UserRequests owner, int method, String url, JSONObject jsonRequest,
                          Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.owner = owner;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // The null and containsKey checks keep any previously stored Location when a response
        // lacks the header.
        if (null != response.headers && response.headers.containsKey("Location")) {
            owner.sharedPreferences.edit().putString("Location", response.headers.get("Location")).commit();
        }
        return super.parseNetworkResponse(response);
    }
}
