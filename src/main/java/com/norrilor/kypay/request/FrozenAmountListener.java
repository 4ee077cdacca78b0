/*
 * Converts the frozen-amount JSON array into a list of FrozenAmount objects and broadcasts it
 * locally under the key frozenList with the success action. onResponse casts Volley's result to
 * JSONArray and calls parseFrozenList. Each element yields one entry, in array order; fields whose
 * keys are missing stay unset.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.model.FrozenAmount;
import com.norrilor.kypay.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class FrozenAmountListener implements Response.Listener {
    final FrozenAmountApi owner;
    final Context context;

    FrozenAmountListener(FrozenAmountApi owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        JSONArray jsonArray = (JSONArray) response;
        parseFrozenList(jsonArray);
    }

    public void parseFrozenList(JSONArray jsonArray) {
        LogUtils.logVerbose("lbs",jsonArray.toString());
        ArrayList<FrozenAmount> frozenList = new ArrayList<>();
        Intent intent = new Intent("com.auto.heavenpie.frozen_amount_success");
        // An empty array still broadcasts success with an empty list, so receivers must handle
        // zero entries.
        for (int i = 0; i < jsonArray.length(); i++) {
            FrozenAmount frozenAmount = new FrozenAmount();
            // Every element must be a JSON object: optJSONObject gives null otherwise, and the
            // has() call below would then throw.
            JSONObject itemData = jsonArray.optJSONObject(i);
            if (itemData.has("createTime")) {
                frozenAmount.setCreateTime(itemData.optString("createTime"));
            }
            if (itemData.has("updateTime")) {
                frozenAmount.setUpdateTime(itemData.optString("updateTime"));
            }
            if (itemData.has("type")) {
                frozenAmount.setType(itemData.optString("type"));
            }
            if (itemData.has("amount")) {
                frozenAmount.setAmount(itemData.optString("amount"));
            }
            if (itemData.has("status")) {
                frozenAmount.setStatus(itemData.optString("status"));
            }
            if (itemData.has("productType")) {
                frozenAmount.setProductType(itemData.optString("productType"));
            }
            if (itemData.has("typeDesc")) {
                frozenAmount.setTypeDesc(itemData.optString("typeDesc"));
            }
            frozenList.add(frozenAmount);
        }
        Bundle bundle = new Bundle();
        // ArrayList is Serializable, which lets the whole list travel as one extra.
        bundle.putSerializable("frozenList", frozenList);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
