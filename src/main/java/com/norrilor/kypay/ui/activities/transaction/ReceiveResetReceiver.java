/*
 * On a reset broadcast, hides the receive fragment's loading indicator and stops it listening for
 * query broadcasts, without closing anything.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReceiveResetReceiver extends BroadcastReceiver {
    final TransactionReceiveFragment fragment;

    ReceiveResetReceiver(TransactionReceiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        fragment.unregisterQueryReceivers();
    }
}
