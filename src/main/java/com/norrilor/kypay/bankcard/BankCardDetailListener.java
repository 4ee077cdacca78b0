/*
 * Volley calls onResponse on the main thread with the parsed reply of PagedBankCardRequest; it is
 * cast to JSONObject and handed to parseBankCard, which fills one bean field by field and sends it
 * out. A field is copied only when its key is present, so absent keys keep the bean's starting
 * values, with cardHolder as the one exception. Two keys can write the same field, so the order of
 * the checks decides which value wins.
 */
package com.norrilor.kypay.bankcard;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.model.beans.BankCardDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Maps one JSON object to a single BankCardDetailBean and broadcasts it on the query success action.
 */
class BankCardDetailListener implements Response.Listener {

    final BankCardApi owner;
    final Context context;

    BankCardDetailListener(BankCardApi owner, Context ctx) {
        this.owner = owner;
        context = ctx;
    }

    public void onResponse(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        this.parseBankCard(jsonObject);
    }

    public void parseBankCard(JSONObject jsonObject) {

        Intent queryIntent = new Intent(
                "com.auto.heavenpie.query.success");
        List<BankCardDetailBean> list = new ArrayList<BankCardDetailBean>();
        BankCardDetailBean bean = new BankCardDetailBean();
        if (jsonObject.has("id")) {
            bean.setId(jsonObject.optString("id"));
        }
        if (jsonObject.has("version")) {
            // optLong yields 0 when the value cannot be read as a number.
            bean.setVersion(jsonObject.optLong("version"));
        }
        if (jsonObject.has("name")) {
            bean.setName(jsonObject.optString("name"));
        }
        if (jsonObject.has("abbreviation")) {
            bean.setAbbreviation(jsonObject.optString("abbreviation"));
        }
        if (jsonObject.has("type")) {
            bean.setType(jsonObject.optString("type"));
        }
        if (jsonObject.has("province")) {
            bean.setProvince(jsonObject.optString("province"));
        }
        if (jsonObject.has("city")) {
            bean.setCity(jsonObject.optString("city"));
        }
        if (jsonObject.has("branchOffice")) {
            bean.setBranchOffice(jsonObject.optString("branchOffice"));
        }
        if (jsonObject.has("cardNumber")) {
            bean.setCardNumber(jsonObject.optString("cardNumber"));
        }
        // bankName is applied after name, so with name "A" and bankName "B" the bean ends up named
        // "B".
        if (jsonObject.has("bankName")) {
            bean.setName(jsonObject.optString("bankName"));
        }
        if (jsonObject.has("version")) {
            bean.setVersion(jsonObject.optLong("version"));
        }

        // Only cardHolder is always set: to the reply's value, or to an empty string when the key
        // is missing.
        if (jsonObject.has("cardHolder")) {
            bean.setCardHolder(jsonObject.optString("cardHolder"));
        } else {
            bean.setCardHolder("");
        }
        Bundle bundle = new Bundle();
        // The extra holds one bean, not a list, despite the key name; receivers must read it as
        // BankCardDetailBean.
        bundle.putSerializable("bank_bean_list", bean);
        queryIntent.putExtras(bundle);

        // The broadcast is local, so only receivers registered with LocalBroadcastManager in this
        // process get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(queryIntent);

    }

}
