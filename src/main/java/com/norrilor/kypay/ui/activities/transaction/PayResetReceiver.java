/*
 * On a reset broadcast, stops the pay fragment listening for query broadcasts and hides its
 * loading indicator, leaving the screen in place.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PayResetReceiver extends BroadcastReceiver {
    final TransactionPayFragement fragment;

    PayResetReceiver(TransactionPayFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.unregisterQueryReceivers();
        fragment.hideLoading();
    }
}
