/*
 * Handles a broadcast for CreateTransactionActivity by hiding its loading indicator; nothing in
 * the intent is read.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CreateTransactionReceiver extends BroadcastReceiver {
    final CreateTransactionActivity activity;

    CreateTransactionReceiver(CreateTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
    }
}
