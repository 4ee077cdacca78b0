/*
 * Receiver for InitPaymentTransactionActivity that hides the loading indicator and then opens the
 * account popup. The intent's contents are never read.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PaymentRefreshReceiver extends BroadcastReceiver {
    final InitPaymentTransactionActivity activity;

    PaymentRefreshReceiver(InitPaymentTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        this.activity.showAccountPopup();
    }
}
