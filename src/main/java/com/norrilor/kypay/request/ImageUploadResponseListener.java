/*
 * Reads the location object of an upload response and records its get and put URLs both in this
 * listener's UploadLocation and in the shared preferences, then broadcasts getimageid success.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.model.UploadLocation;

import org.json.JSONObject;

class ImageUploadResponseListener implements Response.Listener {
    final AuthRequests api;
    final Context context;
    UploadLocation uploadLocation;
    private JSONObject location;

    ImageUploadResponseListener(AuthRequests api, Context context) {
        this.api = api;
        this.context = context;
        this.uploadLocation = new UploadLocation();
    }

    @Override
    public void onResponse(Object jsonObject) {
        handleUploadLocation((JSONObject) jsonObject);
    }

    public void handleUploadLocation(JSONObject object) {
        // optJSONObject gives null when location is absent or not an object; both checks then skip
        // and only the broadcast happens.
        location = object.optJSONObject("location");
        if (location != null && location.has("get")) {
            uploadLocation.setGetUrl(location.optString("get"));
            // Each URL is saved under its own key with a synchronous commit.
            api.preferences.edit().putString("uploadimage_get", location.optString("get")).commit();
        }
        if (location != null && location.has("put")) {
            uploadLocation.setPutUrl(location.optString("put"));
            api.preferences.edit().putString("uploadimage_put", location.optString("put")).commit();
        }
        // Sent even when neither URL was found.
        Intent intent = new Intent("com.kypay.getimageid.success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
