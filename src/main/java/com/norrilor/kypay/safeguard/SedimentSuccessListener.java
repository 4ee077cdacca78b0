package com.norrilor.kypay.safeguard;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;


import org.json.JSONObject;

final class SedimentSuccessListener implements Response.Listener {
    final Context context;

    SedimentSuccessListener(Context ctx) {
        this.context = ctx;
    }

    public void onResponse(Object jsonObject) {
        onSedimentSuccess((JSONObject) jsonObject);
    }

    /**
     * The body is only logged; receivers get the success action with no extras, so nothing from
     * the reply reaches them.
     */
    public void onSedimentSuccess(JSONObject jsonObject) {
        Log.v("tyh", jsonObject + "");
        Intent intent = new Intent("com.kypay.sediment_success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
