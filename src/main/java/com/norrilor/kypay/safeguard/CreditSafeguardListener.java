/*
 * Turns one page of credit safeguard entries into CreditSafeguard objects and broadcasts them with
 * the total count. The count sits in the array shared with CreditSafeguardRequest, which fills it
 * in parseNetworkResponse on the network thread before Volley delivers the parsed array here. If
 * reading an element throws JSONException, the whole page is dropped and the error action is sent
 * instead.
 */
package com.norrilor.kypay.safeguard;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.model.credit.CreditSafeguard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CreditSafeguardListener implements Response.Listener {
    /**
     * Holds 0 when the response carried no Content-Range header.
     */
    final int[] totalHolder;
    final Context context;

    CreditSafeguardListener(int[] total, Context ctx) {
        totalHolder = total;
        context = ctx;
    }

    public void onResponse(Object object) {
        JSONArray array = (JSONArray) object;
        parseSafeguardList(array);
    }

    public void parseSafeguardList(JSONArray array) {

        try {
            JSONObject jsonObj = null;
            List<CreditSafeguard> creditSafeguardList = new ArrayList<CreditSafeguard>();
            // An empty array still sends the success action, with an empty list.
            for (int index = 0; index < array.length(); index++) {
                jsonObj = (JSONObject) array.get(index);
                CreditSafeguard creditSafeguard = new CreditSafeguard();
                if (jsonObj.has("totalAmount")) {
                    creditSafeguard.setTotalAmount(jsonObj.optString("totalAmount"));
                }
                if (jsonObj.has("flag")) {
                    creditSafeguard.setFlag(jsonObj.optString("flag"));
                }
                if (jsonObj.has("typeName")) {
                    creditSafeguard.setTypeName(jsonObj.optString("typeName"));
                }
                if (jsonObj.has("createTime")) {
                    creditSafeguard.setCreateTime(jsonObj.optString("createTime"));
                }
                if (jsonObj.has("income")) {
                    creditSafeguard.setIncome(jsonObj.optString("income"));
                }
                // Fields whose keys are missing keep the object's defaults.
                creditSafeguardList.add(creditSafeguard);
            }

            Intent queryIntent = new Intent(
                    "com.kypay.credit_safeguard_success");
            queryIntent.putExtra("creditSafeguardList", (Serializable) creditSafeguardList);
            // Sent as an int, so a header ending in "/57" gives receivers 57.
            queryIntent.putExtra("mTotalNoOfMessages", totalHolder[0]);
            LocalBroadcastManager.getInstance(context).sendBroadcast(queryIntent);


        } catch (JSONException e) {
            e.printStackTrace();
            Intent intent = new Intent("com.kypay.credit_safeguard_error");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

    }

}
