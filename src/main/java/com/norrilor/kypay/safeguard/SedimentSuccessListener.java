/*
 * Success listener for SedimentRequest. It flattens the details array into display strings and
 * broadcasts them with bonusFunds on the sediment success action.
 */
package com.norrilor.kypay.safeguard;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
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
     * Broadcasts the month's total (bonusFunds) and one row per earning (date and amount).
     */
    public void onSedimentSuccess(JSONObject jsonObject) {
        Log.v("tyh", jsonObject + "");
        ArrayList<String> earningsList = new ArrayList<String>();
        // A missing or non-array details key gives null, and the loop condition turns that into an
        // empty list.
        JSONArray details = jsonObject.optJSONArray("details");
        for (int index = 0; details != null && index < details.length(); index++) {
            JSONObject earning = details.optJSONObject(index);
            // Two spaces and a plus sign join the values, so createTime "T" and amount "12.5" give
            // "T  +12.5".
            earningsList.add(earning.optString("createTime") + "  +" + earning.optString("amount"));
        }
        Intent intent = new Intent("com.kypay.sediment_success");
        // optString gives an empty string when bonusFunds is absent.
        intent.putExtra("bonusFunds", jsonObject.optString("bonusFunds"));
        intent.putExtra("earningsList", earningsList);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
