/*
 * Turns an error broadcast into one short toast. The loading indicator is hidden first and the
 * activity's parseErrors parses the "response_error_code" extra. Only the first ErrorInfo is used:
 * ErrorCode.fromCode maps its code to a message resource, with reg_data_error as the fallback.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

import java.util.ArrayList;

/**
 * Reads the first parsed error. A code that parses to no entries shows the generic text.
 */
class ErrorCodeReceiver extends BroadcastReceiver {
    final CreateBankActivity activity;

    ErrorCodeReceiver(CreateBankActivity createbankactivity) {
        super();
        activity = createbankactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        String errorCode = intent.getStringExtra("response_error_code");
        // TextUtils.isEmpty is true for both null and "", so a missing extra also ends in the
        // generic message.
        if (!TextUtils.isEmpty(errorCode)) {
            ArrayList errorList = activity.parseErrors(errorCode);
            if (errorList.isEmpty()) {
                ToastUtils.showShortToast(activity.getResources().getString(
                        R.string.reg_data_error));
                return;
            }
            com.norrilor.kypay.model.ErrorInfo errorInfo = (com.norrilor.kypay.model.ErrorInfo) errorList
                    .get(0);
            // An entry with an empty code shows no toast at all; only the loading indicator is
            // hidden.
            if (errorInfo.getCode().length() > 0) {
                int resourcesId = com.norrilor.kypay.request.ErrorCode
                        .fromCode(errorInfo.getCode()).getMessageResId();
                // A resource id of 0 or less means the code has no message of its own, so the
                // generic text is used.
                if (resourcesId > 0) {
                    ToastUtils.showShortToast(activity
                            .getResources().getString(resourcesId));
                } else {
                    ToastUtils.showShortToast(activity
                            .getResources().getString(
                                    R.string.reg_data_error));
                }
            }
        } else {
            ToastUtils.showShortToast(activity.getResources().getString(
                    R.string.reg_data_error));
        }
    }
}
