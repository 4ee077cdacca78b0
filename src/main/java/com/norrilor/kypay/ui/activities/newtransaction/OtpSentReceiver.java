/*
 * Handles a successfully sent verification code. It hides CreateTransactionActivity's loading
 * indicator and shows the otp_get_success string as a short toast built on the application
 * context; the intent is ignored.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrilor.kypay.R;

class OtpSentReceiver extends BroadcastReceiver {
    final CreateTransactionActivity activity;

    OtpSentReceiver(CreateTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.otp_get_success),
                Toast.LENGTH_SHORT).show();
    }
}
