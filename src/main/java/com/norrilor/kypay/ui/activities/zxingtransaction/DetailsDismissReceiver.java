/*
 * Hides the details screen's loading indicator when its broadcast arrives; it does not read the
 * intent and changes no other view state.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DetailsDismissReceiver extends BroadcastReceiver {
    final ZxingTransactionDetailsActivity activity;

    DetailsDismissReceiver(ZxingTransactionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
    }
}
