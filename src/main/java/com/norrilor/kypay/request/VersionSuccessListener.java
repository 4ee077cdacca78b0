/*
 * Broadcasts the check-version success action with the reply's location, size and description as
 * string extras and productVersion as an int extra. Fields the reply lacks are omitted.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

class VersionSuccessListener implements Response.Listener<JSONObject> {

    final CheckVersionFactory factory;
    final Context context;

    VersionSuccessListener(CheckVersionFactory factory, Context context) {
        this.factory = factory;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        Intent intent = new Intent("com.auto.heavenpie.check_version_success");
        if (response.has("location")) {
            intent.putExtra("location", response.optString("location"));
        }

        if (response.has("productVersion")) {
            // optInt turns a numeric string such as "12" into 12 and gives 0 when the value is not
            // a number, so receivers must read this extra as an int.
            intent.putExtra("productVersion", response.optInt("productVersion"));
        }

        if (response.has("size")) {
            intent.putExtra("size", response.optString("size"));
        }

        if (response.has("description")) {
            intent.putExtra("description", response.optString("description"));
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
