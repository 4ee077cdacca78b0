/*
 * On any broadcast, hides CreateTransactionActivity's loading indicator and makes the get-code
 * text clickable again so another code can be requested; the intent's contents are never read.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OtpResendEnabledReceiver extends BroadcastReceiver {
    final CreateTransactionActivity activity;

    OtpResendEnabledReceiver(CreateTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        this.activity.getCodeText.setClickable(true);
    }
}
