/*
 * Receiver for InitPaymentTransactionActivity that only hides the loading indicator, whatever the
 * broadcast carries; no toast or navigation follows.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PaymentBaseReceiver extends BroadcastReceiver {
    final InitPaymentTransactionActivity activity;

    PaymentBaseReceiver(InitPaymentTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
    }
}
