/*
 * On a successful cancel broadcast, hides the loading indicator, opens the transaction list and
 * finishes the cancel activity.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.ui.activities.account.TransactionListActivity;

class CancelSuccessReceiver extends BroadcastReceiver {
    final CancelTransationActivity activity;

    CancelSuccessReceiver(CancelTransationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        Intent intent1 = new Intent(activity, TransactionListActivity.class);
        activity.startActivity(intent1);
        // Finishing after starting the list takes the cancel screen off the back stack.
        activity.finish();
    }
}
