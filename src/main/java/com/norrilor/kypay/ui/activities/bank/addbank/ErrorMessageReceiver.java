/*
 * Hides the loading indicator and shows one toast for the "response_error_code" extra. The
 * outcomes match ErrorCodeReceiver, but they come from nested branches instead of an early return.
 * The activity's parseErrors parses the extra and only the first ErrorInfo is used.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

import java.util.ArrayList;

class ErrorMessageReceiver extends BroadcastReceiver {
    final CreateBankActivity activity;

    ErrorMessageReceiver(CreateBankActivity createbankactivity) {
        super();
        activity = createbankactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        String errorCode = intent.getStringExtra("response_error_code");
        if (!TextUtils.isEmpty(errorCode)) {
            ArrayList errorList = activity.parseErrors(errorCode);
            // An empty parse result and a null or empty extra both end in the generic
            // reg_data_error text.
            if (errorList.size() > 0) {
                com.norrilor.kypay.model.ErrorInfo errorInfo = (com.norrilor.kypay.model.ErrorInfo) errorList
                        .get(0);
                // With an empty code nothing is shown; otherwise ErrorCode maps the code to a
                // resource, where an id above 0 gives its own message and, for example, 0 falls
                // back to the generic text.
                if (errorInfo.getCode().length() > 0) {
                    int resourcesId = com.norrilor.kypay.request.ErrorCode
                            .fromCode(errorInfo.getCode()).getMessageResId();
                    if (resourcesId > 0) {
                        ToastUtils.showShortToast(activity
                                .getResources().getString(resourcesId));
                    } else {
                        ToastUtils.showShortToast(activity
                                .getResources()
                                .getString(R.string.reg_data_error));
                    }
                }
            } else {
                ToastUtils.showShortToast(activity.getResources()
                        .getString(R.string.reg_data_error));
            }
        } else {
            ToastUtils.showShortToast(activity.getResources().getString(
                    R.string.reg_data_error));
        }
    }
}
