/*
 * Parses a JSON array of account bill entries into AccountStatementItem objects and adds two
 * groups of amounts into running totals. It stores the scaled difference of those totals as
 * "shortOfMoney" in the application preferences. It then broadcasts the item list locally under
 * the account information action. The totals are instance fields that are never reset, so a
 * listener that handles a second response keeps adding to the first response's sums.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.model.AccountStatementItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountBillListener implements Response.Listener {
    final OrderApi owner;
    final Context context;

    /**
     * Running total of principal, userFees and lateFees over every parsed entry; the constructor
     * sets it to zero.
     */
    Double paymentPrincipal;
    /**
     * Running total of haPrincipal, haUserFees and haLateFees over every parsed entry; the
     * constructor sets it to zero.
     */
    Double userFees;

    AccountBillListener(OrderApi parent, Context ctx) {
        this.owner = parent;
        this.context = ctx;
        paymentPrincipal = 0.0;
        userFees = 0.0;
    }

    @Override
    public void onResponse(Object response) {
        // Volley passes the body as Object, and the cast requires it to be a JSONArray.
        parseAccountBills((JSONArray) response);
    }

    public void parseAccountBills(JSONArray jsonArray) {
        Intent intent = new Intent("com.kypay.account_infomation_success");

        ArrayList<AccountStatementItem> list = new ArrayList<AccountStatementItem>();

        for (int i = 0;i < jsonArray.length(); i++){

            AccountStatementItem item = new AccountStatementItem();

            JSONObject obj = jsonArray.optJSONObject(i);

            item.setIntervalStart(obj.optString("intervalStart"));
            item.setIntervalEnd(obj.optString("intervalEnd"));
            item.setPrincipal(obj.optString("principal"));
            item.setUserFees(obj.optString("userFees"));
            item.setLateFees(obj.optString("lateFees"));
            item.setHaPrincipal(obj.optString("haPrincipal"));
            item.setHaUserFees(obj.optString("haUserFees"));
            item.setHaLateFees(obj.optString("haLateFees"));
            item.setLateDays(obj.optString("lateDays"));
            item.setStatus(obj.optString("status"));

            // All three fields must hold numeric strings. optString returns an empty string for a
            // missing key, and Double.valueOf then throws NumberFormatException, which ends the
            // parse before anything is stored or broadcast.
            paymentPrincipal += Double.valueOf(item.getPrincipal()) + Double.valueOf(item.getUserFees()) + Double.valueOf(item.getLateFees());
            userFees += Double.valueOf(item.getHaPrincipal()) + Double.valueOf(item.getHaUserFees()) + Double.valueOf(item.getHaLateFees());
            list.add(item);
        }

        // Both totals are divided by 10000 before subtracting. For example, totals of 150000 and
        // 50000 give 15.0 - 5.0, stored as "10.00".
        String shortOfMoney = String.format("%.2f", paymentPrincipal / 10000 - userFees / 10000);
        // commit() writes synchronously, so the value is saved before the broadcast goes out.
        KYApplication.getInstance().getPrefs().edit().putString("shortOfMoney", shortOfMoney).commit();

        Bundle bundle = new Bundle();
        bundle.putSerializable("AccountBillBeanList", list);
        intent.putExtras(bundle);
        // The list travels as a Serializable extra under AccountBillBeanList, and only receivers
        // registered in this process get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
