/*
 * Handles the failure broadcast of the pay fragment's init request. It hides loading, removes the
 * init receivers and parses the "response_error_code" extra. It then shows at most one prompt: the
 * message for the first error's code, or the generic data error text when the extra is empty or
 * parses to nothing. Each prompt goes into the fragment class's static waitDialog and is followed
 * by scheduleDismiss.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norrilor.kypay.R;
import com.norrilor.kypay.model.ErrorInfo;
import com.norrilor.kypay.request.ErrorCode;
import com.norrilor.kypay.util.CommonUtils;

import java.util.ArrayList;

class PayErrorReceiver extends BroadcastReceiver {
    final TransactionPayFragement fragment;

    PayErrorReceiver(TransactionPayFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        fragment.unregisterInitReceivers();
        final String error = intent
                .getStringExtra("response_error_code");
        // The string is parsed here and again below. Only a non-empty result reaches the else
        // branch, so errors.get(0) always has an entry there.
        if (TextUtils.isEmpty(error) || fragment.parseErrors(error).isEmpty()) {
            TransactionPayFragement.waitDialog = CommonUtils.showPromptDialog(
                    fragment.getActivity(),
                    fragment.getActivity().getResources()
                            .getString(
                                    R.string.reg_data_error),
                    false);
            fragment.scheduleDismiss();
        } else {
            ArrayList<ErrorInfo> errors = fragment.parseErrors(error);
            // Only the first parsed error is shown; any errors after it are ignored.
            ErrorInfo errorInfo = errors.get(0);
            String code = errorInfo.getErrorCode();
            // A blank code shows no prompt at all, although loading has already been hidden.
            if (code.length() > 0) {
                ErrorCode errorCode = ErrorCode.fromCode(code);
                int resId = errorCode.getMessageResId();
                // Codes with no message resource (id -1) fall back to the generic text.
                if (resId > 0) {
                    TransactionPayFragement.waitDialog = CommonUtils
                            .showPromptDialog(
                                    fragment.getActivity(),
                                    fragment.getResources().getString(
                                            resId),
                                    false);
                    fragment.scheduleDismiss();
                } else {
                    TransactionPayFragement.waitDialog = CommonUtils
                            .showPromptDialog(
                                    fragment.getActivity(),
                                    fragment.getActivity().getResources()
                                            .getString(
                                                    R.string.reg_data_error),
                                    false);
                    fragment.scheduleDismiss();
                }
            }
        }
    }
}
