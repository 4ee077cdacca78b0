/*
 * Handles a successful transaction init reply. It takes txInitInfo.transactionId and the afAccount
 * and cfAccount amounts under payerInfo, and stores both amounts under the same preference keys
 * AccountBalanceListener writes. It then broadcasts com.init.success with all three values as
 * extras.
 */
package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.norrilor.kypay.KYApplication;

import org.json.JSONObject;

final class InitTransactionListener implements Response.Listener<JSONObject> {
    final Context context;

    InitTransactionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {

        handleInitSuccess(response);
    }
    public void handleInitSuccess(JSONObject response){
        Intent intent = new Intent("com.init.success");
        // optJSONObject yields null for a missing object, so the reply must hold txInitInfo and
        // payerInfo with both account objects; only the leaf strings fall back to empty.
        String transactionId = response.optJSONObject("txInitInfo").optString("transactionId");
        String afAccount = response.optJSONObject("payerInfo").optJSONObject("afAccount").optString("amount");
        // Each commit is synchronous, so both amounts are stored before the broadcast goes out.
        KYApplication.getInstance().getPrefs()
                .edit()
                .putString("afAccount_amount", response.optJSONObject("payerInfo").optJSONObject("afAccount").optString("amount"))
                .commit();
        String cfAccount = response.optJSONObject("payerInfo").optJSONObject("cfAccount").optString("amount");
        KYApplication.getInstance().getPrefs()
                .edit()
                .putString("cfAccount_amount", response.optJSONObject("payerInfo").optJSONObject("cfAccount").optString("amount"))
                .commit();
        intent.putExtra("transactionId", transactionId);
        intent.putExtra("afAccount", afAccount);
        intent.putExtra("cfAccount", cfAccount);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
