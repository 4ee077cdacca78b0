/*
 * Saves the reply's id as forgerpasswordId and its version into UserRequests' preferences, then
 * broadcasts gain-id success. VerificationCodeRequest later sends that version as If-Match. A key
 * missing from the reply leaves the previously saved value in place.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

class GainIdSuccessListener implements Response.Listener<JSONObject> {
    final UserRequests factory;
    final Context context;

    GainIdSuccessListener(UserRequests factory, Context context) {
        this.factory = factory;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Each commit() writes synchronously, so both values are stored before the broadcast goes
        // out.
        if (response.has("id"))
            factory.sharedPreferences.edit().putString("forgerpasswordId", response.optString("id")).commit();
        if (response.has("version"))
            factory.sharedPreferences.edit().putString("version", response.optString("version")).commit();
        Intent intent = new Intent("com.kypay.gainid.success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
