/*
 * Copies the version reply's location, productVersion, size and description into a Bundle and
 * posts it as obj of a message with what 0. Fields absent from the reply are left out, so the
 * Handler may receive an empty Bundle. Unlike VersionSuccessListener, this class keeps
 * productVersion as a string.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class VersionSuccessHandler implements Response.Listener<JSONObject> {
    final Handler handler;

    VersionSuccessHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response){
        Message message = Message.obtain();
        message.what = 0;
        Bundle data = new Bundle();
        if (response.has("location")) {
            data.putString("location", response.optString("location"));
        }
        if (response.has("productVersion")) {
            data.putString("productVersion", response.optString("productVersion"));
        }

        if (response.has("size")) {
            data.putString("size", response.optString("size"));
        }

        if (response.has("description")) {
            data.putString("description", response.optString("description"));
        }
        message.obj = data;
        handler.sendMessage(message);
    }

}
