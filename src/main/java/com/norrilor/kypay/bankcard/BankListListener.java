/*
 * Handles the bank list array: each element is read into a BankBean, stored through the
 * application's data helper and collected, then the whole list goes out in one local broadcast on
 * the querylist success action. An element that cannot be read as an object is logged and skipped,
 * so the rest still arrive.
 */
package com.norrilor.kypay.bankcard;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.model.beans.BankBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BankListListener implements Response.Listener {

    final BankCardApi owner;
    final Context context;

    BankListListener(BankCardApi owner, Context ctx) {
        this.owner = owner;
        this.context = ctx;
    }

    public void onResponse(Object object) {
        JSONArray jsonArray = (JSONArray) object;
        this.parseBankList(jsonArray);
    }

    public void parseBankList(JSONArray jsonArray) {
        // Logs the full array under the "bill" tag before parsing.
        Log.d("bill", "bank--" + "BankListBean" + jsonArray.toString());

        Intent queryIntent = new Intent(
                "com.auto.heavenpie.querylist.success");
        JSONObject jsonObj = null;
        List<BankBean> list = new ArrayList<BankBean>();
        for (int index = 0; index < jsonArray.length(); index++) {
            try {
                jsonObj = jsonArray.getJSONObject(index);
                BankBean bean = new BankBean();
                if (jsonObj.has("id")) {
                    bean.setId(jsonObj.optString("id"));
                }
                if (jsonObj.has("version")) {
                    bean.setVersion(jsonObj.optLong("version"));
                }
                if (jsonObj.has("name")) {
                    // The name key fills bankName here, while PendingBankCardListener fills the
                    // same field from bankName.
                    bean.setBankName(jsonObj.optString("name"));
                }
                if (jsonObj.has("abbreviation")) {
                    bean.setAbbreviation(jsonObj.optString("abbreviation"));
                }
                if (jsonObj.has("type")) {
                    bean.setType(jsonObj.optString("type"));
                }
                if (jsonObj.has("status")) {
                    bean.setStatus(jsonObj.optString("status"));
                }
                if (jsonObj.has("cardNumber")) {
                    bean.setCardNumber(jsonObj.optString("cardNumber"));
                }
                // Each bean is stored before the broadcast, so the store is updated even if no
                // receiver is registered.
                KYApplication.getInstance().getDataHelper().insertBank(bean);
                list.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("bill", "e:" + e.getMessage());
            }

        }
        Bundle bundle = new Bundle();
        // Receivers must match this double-underscore key exactly. An empty array still sends an
        // empty list. The cast relies on ArrayList being Serializable.
        bundle.putSerializable("bank_bean__name_list", (Serializable) list);
        queryIntent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(queryIntent);
    }

}
