/*
 * On its broadcast, hides loading on the confirm screen and shows a short otp_get_success toast
 * built on the application context.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrilor.kypay.R;

class OtpSuccessReceiver extends BroadcastReceiver {
    final ZxingTransactionConfirmActivity activity;

    OtpSuccessReceiver(ZxingTransactionConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.otp_get_success), Toast.LENGTH_SHORT)
                .show();
    }
}
