/*
 * Turns a failed detail-screen request into a prompt dialog. The response_error_code extra is
 * parsed by the activity, the first error's code is mapped through ErrorCode to a message
 * resource, and the resulting dialog is stored in the activity's static progressDialog before
 * postDelayedTask is called.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norrilor.kypay.R;
import com.norrilor.kypay.model.ErrorInfo;
import com.norrilor.kypay.request.ErrorCode;
import com.norrilor.kypay.util.CommonUtils;

import java.util.List;

/**
 * 请求失败回调,提示失败原因
 */
class TransactionDetailErrorReceiver extends BroadcastReceiver {

    final TransactionDetailActivity activity;

    TransactionDetailErrorReceiver(TransactionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissProgressDialog();
        String errorCodes = intent.getStringExtra("response_error_code");
        // A missing or empty extra, or one that parses to no errors, falls to the generic
        // reg_data_error prompt in the else branch.
        if (!TextUtils.isEmpty(errorCodes) && !activity.parseErrors(errorCodes).isEmpty()) {
            List<ErrorInfo> errors = activity.parseErrors(errorCodes);
            // If the first error's code is an empty string, neither branch runs and no prompt
            // follows the closed progress dialog.
            if (errors.get(0).getErrorCode().length() > 0) {
                int msgRes = ErrorCode.fromCode(errors.get(0).getErrorCode()).getMessageResId();
                // A resource id of zero or less means ErrorCode gave no message for this code, so
                // the generic prompt is used.
                if (msgRes > 0) {
                    TransactionDetailActivity.progressDialog = CommonUtils.showPromptDialog(activity, activity.getResources().getString(msgRes), false);
                    activity.postDelayedTask();
                } else {
                    TransactionDetailActivity.progressDialog = CommonUtils.showPromptDialog(activity, activity.getResources().getString(R.string.reg_data_error), false);
                    activity.postDelayedTask();
                }
            }
        } else {
            TransactionDetailActivity.progressDialog = CommonUtils.showPromptDialog(activity, activity.getResources().getString(R.string.reg_data_error), false);
            activity.postDelayedTask();
        }
    }
}
