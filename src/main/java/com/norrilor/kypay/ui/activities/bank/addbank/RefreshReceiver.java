/*
 * Hides the loading indicator and then calls submitBank on the activity, so this broadcast leads
 * straight into a bank submission.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final CreateBankActivity activity;

    RefreshReceiver(CreateBankActivity createbankactivity) {
        super();
        activity = createbankactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        activity.submitBank();
    }
}
