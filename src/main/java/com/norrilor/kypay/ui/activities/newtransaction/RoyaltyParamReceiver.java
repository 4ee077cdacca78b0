/*
 * Builds and queues the signing request for a collection once the broadcast supplies the
 * transaction id and the AF balance. It reads the total from the activity's moneyEdit, chooses the
 * royalty_paramet string from the AF balance and queues TransactionRequests.signTransaction on the
 * app request queue. The request is queued even when a JSONException is caught, carrying whatever
 * fields were put before it.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.transaction.TransactionRequests;

import org.json.JSONException;
import org.json.JSONObject;

class RoyaltyParamReceiver extends BroadcastReceiver {
    final InitCollectionTransactionActivity activity;

    RoyaltyParamReceiver(InitCollectionTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject params = new JSONObject();
        try {
            params.put("transactionId", intent.getStringExtra("transactionId"));
            String afAccount = intent.getStringExtra("afAccount");
            intent.getStringExtra("cfAccount");
            // Split the total between the AF and CF accounts
            if (Double.parseDouble(afAccount) >= Double.parseDouble(this.activity.moneyEdit.getText().toString())) {
                params.put("royalty_paramet", "AF_" + this.activity.moneyEdit.getText().toString());
            } else if (Double.parseDouble(afAccount) == 0) {
                params.put("royalty_paramet", "CF_" + this.activity.moneyEdit.getText().toString());
            } else {
                params.put(
                        "royalty_paramet",
                        "AF_" + afAccount + "&&CF_"
                                + (Double.parseDouble(this.activity.moneyEdit.getText().toString()) - Double.parseDouble(afAccount)));
            }
            // totalAmount is the raw moneyEdit text, not the parsed double.
            params.put("totalAmount", this.activity.moneyEdit.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KYApplication.getInstance().getRequestQueue()
                .add(TransactionRequests.signTransaction(this.activity, params));
    }
}
