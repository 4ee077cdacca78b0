/*
 * When its broadcast arrives, hides the confirm screen's loading indicator and makes getCodeView
 * clickable again so it accepts taps; the intent's extras are not read.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConfirmEnableReceiver extends BroadcastReceiver {
    final ZxingTransactionConfirmActivity activity;

    ConfirmEnableReceiver(ZxingTransactionConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        activity.getCodeView.setClickable(true);
    }
}
