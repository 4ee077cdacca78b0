/*
 * Behaves exactly like OtpResendEnabledReceiver: on any broadcast it hides the loading indicator
 * and re-enables clicks on the get-code text without reading the intent.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OtpResendReceiver extends BroadcastReceiver {
    final CreateTransactionActivity activity;

    OtpResendReceiver(CreateTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        this.activity.getCodeText.setClickable(true);
    }
}
