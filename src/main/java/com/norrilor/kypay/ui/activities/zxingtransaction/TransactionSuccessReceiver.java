/*
 * On its broadcast, hides loading, opens TransactionSuccessActivity with the transaction id from
 * the received intent, and finishes the confirm screen so Back does not return to it.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.ui.activities.newtransaction.TransactionSuccessActivity;

class TransactionSuccessReceiver extends BroadcastReceiver {
    final ZxingTransactionConfirmActivity activity;

    TransactionSuccessReceiver(ZxingTransactionConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        Intent intent1 = new Intent(activity.getApplicationContext(), TransactionSuccessActivity.class);
        // The id comes from the broadcast, not from the activity's transactionId field.
        intent1.putExtra("transaction_id", intent.getStringExtra("transaction_id"));
        activity.startActivity(intent1);
        activity.finish();
    }
}
