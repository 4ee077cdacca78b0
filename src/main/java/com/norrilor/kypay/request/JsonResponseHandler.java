/*
 * Volley listener that casts each response to JSONObject and passes it to onJsonResponse, which is
 * empty; a response of any other type throws at the cast.
 */
package com.norrilor.kypay.request;


import com.android.volley.Response;
import org.json.JSONObject;

class JsonResponseHandler implements Response.Listener {
    final MessageRequestFactory owner;

    JsonResponseHandler(MessageRequestFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        onJsonResponse((JSONObject)response);
        return;
    }

    public void onJsonResponse(JSONObject jsonobject) {

    }
}
