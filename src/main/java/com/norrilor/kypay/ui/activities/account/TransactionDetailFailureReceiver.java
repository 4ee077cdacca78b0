/*
 * Ends a failed detail-screen request by closing the progress dialog and sending message -1 to the
 * activity's handler. The error extra is parsed, but the result does not change what happens next.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norrilor.kypay.model.ErrorInfo;

import java.util.List;

/**
 * 请求失败回调
 */
class TransactionDetailFailureReceiver extends BroadcastReceiver {

    final TransactionDetailActivity activity;

    TransactionDetailFailureReceiver(TransactionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissProgressDialog();
        String errorCodes = intent.getStringExtra("response_error_code");
        if (!TextUtils.isEmpty(errorCodes) && !activity.parseErrors(errorCodes).isEmpty()) {
            List<ErrorInfo> errors = activity.parseErrors(errorCodes);
            if (errors.get(0).getErrorCode().length() > 0) {
            }
        }

        // Unlike the OTP receiver, this send has no null check, so the handler must exist when
        // this broadcast arrives.
        activity.handler.sendEmptyMessage(-1);
    }
}
