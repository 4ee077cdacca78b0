package com.norrilor.kypay.safeguard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.a.a.v;

import org.json.JSONObject;

final class SedimentSuccessListener implements v {
    final Context context;

    SedimentSuccessListener(Context ctx) {
        this.context = ctx;
    }

    public void a(Object jsonObject) {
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
