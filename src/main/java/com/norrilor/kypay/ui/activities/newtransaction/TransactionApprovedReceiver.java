/*
 * On approval, hides CreateTransactionActivity's loading indicator and opens
 * TransactionSuccessActivity, passing the transaction_id saved in shared prefs. It then finishes
 * the create screen so it is left off the back stack.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;

class TransactionApprovedReceiver extends BroadcastReceiver {
    final CreateTransactionActivity activity;

    TransactionApprovedReceiver(CreateTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        Intent successIntent = new Intent(this.activity.getApplicationContext(), TransactionSuccessActivity.class);
        // An empty string is passed if no id was ever stored.
        successIntent.putExtra("transaction_id", KYApplication.getInstance().getPrefs().getString("transaction_id", ""));
        this.activity.startActivity(successIntent);
        this.activity.finish();
    }
}
