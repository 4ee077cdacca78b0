/*
 * Copies the broadcast's "isError" flag into the application-wide KYApplication.enabled,
 * defaulting to true when the extra is missing; the activity reference is unused.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;

class QrErrorReceiver extends BroadcastReceiver {
    final QrGeneratorActivity activity;

    QrErrorReceiver(QrGeneratorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KYApplication.enabled = intent.getBooleanExtra("isError", true);
    }
}
