/*
 * Response listener for the file metadata request; it casts the result to JSONObject and passes it
 * to onImageInfoResponse, whose body is empty.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import org.json.JSONObject;

class ImageInfoResponseListener implements Response.Listener {
    final AuthRequests api;

    ImageInfoResponseListener(AuthRequests api) {
        this.api = api;
    }

    @Override
    public void onResponse(Object jsonObject) {
        onImageInfoResponse((JSONObject) jsonObject);
    }

    public void onImageInfoResponse(JSONObject object) {
    }
}
