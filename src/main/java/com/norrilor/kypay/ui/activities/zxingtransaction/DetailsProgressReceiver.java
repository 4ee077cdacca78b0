/*
 * Only calls hideLoading on the details activity when its broadcast arrives, ignoring the intent's
 * extras, exactly as DetailsDismissReceiver does.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DetailsProgressReceiver extends BroadcastReceiver {
    final ZxingTransactionDetailsActivity activity;

    DetailsProgressReceiver(ZxingTransactionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
    }
}
