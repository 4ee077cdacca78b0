/*
 * Reacts to a broadcast that a transaction was accomplished: it closes the detail screen's
 * progress dialog, shows a short confirmation toast, opens the transaction list and finishes the
 * detail screen.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.IntentFactory;

class AccomplishTransactionReceiver extends BroadcastReceiver {
    final TransactionDetailActivity activity;
    
    AccomplishTransactionReceiver(TransactionDetailActivity a) {
        activity = a;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissProgressDialog();
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.accomplish_transaction), Toast.LENGTH_SHORT).show();
        activity.startActivity(IntentFactory.transactionListIntent(activity));
        // The list is started before this screen finishes, so pressing back from the list does not
        // return to this detail screen.
        activity.finish();
    }
}
