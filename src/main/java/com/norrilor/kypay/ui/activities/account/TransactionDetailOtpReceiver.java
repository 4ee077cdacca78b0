/*
 * On a successful verification-code request, closes the progress dialog, shows the otp_get_success
 * toast and sends message -1 to the activity's handler when one is set.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrilor.kypay.R;

/**
 * 验证码获取成功回调
 */
class TransactionDetailOtpReceiver extends BroadcastReceiver {
    final TransactionDetailActivity activity;

    TransactionDetailOtpReceiver(TransactionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissProgressDialog();
        Toast.makeText(activity, activity.getResources().getString(R.string.otp_get_success), Toast.LENGTH_SHORT).show();
        // A null handler only skips the message; the toast has already been shown.
        if (activity.handler != null)
            activity.handler.sendEmptyMessage(-1);
    }
}
