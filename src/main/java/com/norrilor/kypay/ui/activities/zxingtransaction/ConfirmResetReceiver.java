/*
 * Performs the same two steps as ConfirmEnableReceiver on its own broadcast: it hides loading on
 * the confirm screen and restores clicks on getCodeView.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConfirmResetReceiver extends BroadcastReceiver {
    final ZxingTransactionConfirmActivity activity;

    ConfirmResetReceiver(ZxingTransactionConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        activity.getCodeView.setClickable(true);
    }
}
