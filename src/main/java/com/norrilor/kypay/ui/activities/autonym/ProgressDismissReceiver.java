/*
 * Receives a broadcast and only hides the person authentication activity's loading indicator; the
 * intent is never read.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProgressDismissReceiver extends BroadcastReceiver {

    final NewPersonAuthenticationActivity activity;

    ProgressDismissReceiver(NewPersonAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
    }
}
