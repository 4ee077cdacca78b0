/*
 * Reports a failed verification-code request on the confirm screen. It turns the server's error
 * payload into a localized toast and then signals the activity's handler.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrilor.kypay.R;
import com.norrilor.kypay.model.ErrorInfo;
import com.norrilor.kypay.request.ErrorCode;

class OtpErrorReceiver extends BroadcastReceiver {
    final ZxingTransactionConfirmActivity activity;

    OtpErrorReceiver(ZxingTransactionConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        String errorData = intent.getStringExtra("response_error_code");
        // Only the first parsed error is used; an absent or empty payload, or one that parses to
        // no errors, gets the generic reg_data_error toast.
        if (!TextUtils.isEmpty(errorData) && !activity.parseErrors(errorData).isEmpty()) {
            ErrorInfo errorInfo = (ErrorInfo) activity.parseErrors(errorData).get(0);
            if (errorInfo.getCode().length() > 0) {
                int errorCode = ErrorCode.fromCode(errorInfo.getCode()).getMessageResId();
                // A mapped id of zero or below is not a usable string resource, so reg_data_error
                // is shown instead.
                if (errorCode <= 0) {
                    errorCode = R.string.reg_data_error;
                }
                Toast.makeText(activity, activity.getResources().getString(errorCode), Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.reg_data_error), Toast.LENGTH_LONG)
                    .show();
        }
        // Sent on every path, including when the first error's code is empty and no toast appears.
        activity.handler.sendEmptyMessage(-1);
    }
}
