/*
 * Closes the activity on any broadcast it gets, after hiding its loading indicator; nothing in the
 * intent is read.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
    final CreateBankActivity activity;

    FinishReceiver(CreateBankActivity createbankactivity) {
        super(); 
        activity = createbankactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        activity.finish();
    }
}
