/*
 * On its broadcast, only closes the transaction detail screen's progress dialog through
 * dismissProgressDialog; the intent is not read and nothing else changes.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TransactionDetailCloseReceiver extends BroadcastReceiver {
    final TransactionDetailActivity activity;
    
    TransactionDetailCloseReceiver(TransactionDetailActivity a) {
        activity = a;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissProgressDialog();
    }
}
