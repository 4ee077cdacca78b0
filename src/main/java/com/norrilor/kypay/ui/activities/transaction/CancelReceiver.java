/*
 * Broadcast receiver for the cancel screen that only hides its loading indicator and leaves the
 * activity open.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CancelReceiver extends BroadcastReceiver {
    final CancelTransationActivity activity;

    CancelReceiver(CancelTransationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
    }
}
