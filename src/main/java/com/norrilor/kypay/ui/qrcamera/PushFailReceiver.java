/*
 * On the push failure broadcast it only hides the scanner's loading dialog; the scanner stays open
 * and no message is shown.
 */
package com.norrilor.kypay.ui.qrcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PushFailReceiver extends BroadcastReceiver {

    final CaptureActivity activity;

    PushFailReceiver(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
    }
}
