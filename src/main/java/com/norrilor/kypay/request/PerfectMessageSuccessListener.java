/*
 * Success listener that ignores the reply body and broadcasts the perfect-message success action
 * locally.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

final class PerfectMessageSuccessListener implements Response.Listener {

    final Context context;

    PerfectMessageSuccessListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        broadcastSuccess((JSONObject) response);
    }

    public void broadcastSuccess(JSONObject jsonObject) {
        Intent intent = new Intent();
        intent.setAction("com.kypay.perfectmessage.success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
