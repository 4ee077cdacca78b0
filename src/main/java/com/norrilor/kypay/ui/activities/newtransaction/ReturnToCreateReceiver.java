/*
 * Hides InitCollectionTransactionActivity's loading indicator and opens CreateTransactionActivity
 * with the boolean extra "code_flag" set to true. It then finishes the current activity so Back
 * does not return to it.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReturnToCreateReceiver extends BroadcastReceiver {
    final InitCollectionTransactionActivity activity;

    ReturnToCreateReceiver(InitCollectionTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        Intent createIntent = new Intent(this.activity, CreateTransactionActivity.class);
        createIntent.putExtra("code_flag", true);
        this.activity.startActivity(createIntent);
        this.activity.finish();
    }
}
