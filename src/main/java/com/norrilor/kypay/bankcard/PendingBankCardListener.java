/*
 * Handles the array of this user's INITIALIZED cards returned for queryPendingBankCards. Each
 * element becomes a BankBean that includes the verification fields, is stored through the
 * application's data helper and is added to a list. The list then goes out on the bind-list
 * success action. An element that is not an object is skipped, and the rest still arrive.
 */
package com.norrilor.kypay.bankcard;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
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

class PendingBankCardListener implements Response.Listener {

    final BankCardApi owner;
    final Context context;

    PendingBankCardListener(BankCardApi owner, Context ctx) {
        this.owner = owner;
        this.context = ctx;
    }

    public void onResponse(Object object) {
        JSONArray jsonArray = (JSONArray) object;
        this.parsePendingBankCards(jsonArray);
    }

    public void parsePendingBankCards(JSONArray jsonArray) {
        // Logs only the element count under the "bill" tag, not the content.
        Log.d("bill", "json:" + "BindBankCard" + " count=" + jsonArray.length());
        Intent queryIntent = new Intent("action_query_bank_bind_list_success");
        JSONObject jsonObj = null;
        List<BankBean> list = new ArrayList<BankBean>();
        for (int index = 0; index < jsonArray.length(); index++) {
            try {
                jsonObj = jsonArray.getJSONObject(index);
                BankBean bean = new BankBean();
                if (jsonObj.has("id")) {
                    bean.setId(jsonObj.optString("id"));
                }
                if (jsonObj.has("abbreviation")) {
                    bean.setAbbreviation(jsonObj.optString("abbreviation"));
                }
                if (jsonObj.has("version")) {
                    bean.setVersion(jsonObj.optLong("version"));
                }
                // Reads bankName, unlike BankListListener, which fills the same field from name.
                if (jsonObj.has("bankName")) {
                    bean.setBankName(jsonObj.optString("bankName"));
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
                if (jsonObj.has("pendingConfirm")) {
                    // optInt gives 0 when the value is not numeric, so a bad value reads the same
                    // as 0.
                    bean.setPendingConfirm(jsonObj.optInt("pendingConfirm"));
                }
                if (jsonObj.has("verifyNotes")) {
                    bean.setVerifyNotes(jsonObj.optString("verifyNotes"));
                }
                if (jsonObj.has("verifyResult")) {
                    bean.setVerifyResult(jsonObj.optInt("verifyResult"));
                }
                if (jsonObj.has("cardHolder")) {
                    bean.setCardHolder(jsonObj.optString("cardHolder"));
                }
                // Calls the same insertBank that BankListListener uses, once per element and
                // before the broadcast.
                KYApplication.getInstance().getDataHelper().insertBank(bean);
                list.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The list is put directly on the intent under bank_bean_list, the key
        // BankCardDetailListener uses for a single bean, so receivers must know which action they
        // are handling. An empty array sends an empty list.
        queryIntent.putExtra("bank_bean_list", (Serializable) list);
        LocalBroadcastManager.getInstance(context).sendBroadcast(queryIntent);

    }

}
