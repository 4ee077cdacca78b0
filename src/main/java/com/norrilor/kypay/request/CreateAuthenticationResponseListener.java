/*
 * Handles a successful store-check creation: it stores the returned StoreCheckId in the shared
 * preferences and then broadcasts the create-success action.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

class CreateAuthenticationResponseListener implements Response.Listener {
    final AuthRequests api;
    final Context context;

    CreateAuthenticationResponseListener(AuthRequests api, Context context) {
        this.api = api;
        this.context = context;
    }

    @Override
    public void onResponse(Object jsonObject) {
        saveStoreCheckId((JSONObject) jsonObject);
    }

    public void saveStoreCheckId(JSONObject jsonObject) {
        // Without StoreCheckId nothing is saved, yet the success broadcast below is still sent;
        // commit writes synchronously.
        if (jsonObject.has("StoreCheckId")) {
            api.preferences.edit().putString("stortcheck_id", jsonObject.optString("StoreCheckId")).commit();
        }
        Intent intent = new Intent("com.kypay.createauthentication.success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
