/*
 * Volley listener that casts each response to JSONObject, throwing ClassCastException otherwise,
 * then passes it to an empty hook.
 */
package com.norrilor.kypay.request;


import com.android.volley.Response;
import org.json.JSONObject;

final class EmptyJsonListener implements Response.Listener {
    @Override
    public void onResponse(Object response) {
        onJsonResponse((JSONObject)response);
        return;
    }

    public void onJsonResponse(JSONObject jsonobject) {

    }
}
