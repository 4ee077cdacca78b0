/*
 * Handles a successful cancel request on the transaction detail screen: it closes the progress
 * dialog, toasts the success text, starts the transaction list and finishes the detail screen.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.IntentFactory;

class CancelTransactionSuccessReceiver extends BroadcastReceiver {
    final TransactionDetailActivity activity;
    
    CancelTransactionSuccessReceiver(TransactionDetailActivity a) {
        activity = a;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissProgressDialog();
        // This toast uses the activity itself as its context.
        Toast.makeText(activity, activity.getResources().getString(R.string.apply_cancel_transaction_success), Toast.LENGTH_SHORT).show();
        activity.startActivity(IntentFactory.transactionListIntent(activity));
        activity.finish();
    }
}
