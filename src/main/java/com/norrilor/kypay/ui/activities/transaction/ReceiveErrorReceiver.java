/*
 * Handles the failure broadcast of the receive fragment's init request. It hides loading, removes
 * the init receivers and turns the "response_error_code" extra into at most one prompt. That
 * prompt is stored in the fragment class's static waitDialog and followed by scheduleDismiss.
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

class ReceiveErrorReceiver extends BroadcastReceiver {
    final TransactionReceiveFragment fragment;

    ReceiveErrorReceiver(TransactionReceiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        fragment.unregisterInitReceivers();
        final String error = intent.getStringExtra(
                "response_error_code");
        // An empty extra, or one that parses to no errors, gets the generic data error text. The
        // list is parsed again below, so only a non-empty list reaches get(0).
        if (TextUtils.isEmpty(error) || fragment.parseErrors(error).isEmpty()) {
            TransactionReceiveFragment.waitDialog = CommonUtils.showPromptDialog(
                    fragment.getActivity(),
                    fragment.getActivity().getResources().getString(
                            R.string.reg_data_error),
                    false);
            fragment.scheduleDismiss();
        } else {
            ArrayList<ErrorInfo> errors = fragment.parseErrors(error);
            // Only the first parsed error is shown.
            ErrorInfo errorInfo = errors.get(0);
            String code = errorInfo.getErrorCode();
            // A blank code shows nothing. Otherwise the code's message resource id is shown, or the
            // generic data error text when the code has no message resource.
            if (code.length() > 0) {
                ErrorCode errorCode = ErrorCode.fromCode(code);
                int resId = errorCode.getMessageResId();
                // For example, a code whose message id is -1 or 0 is shown as the generic text, so
                // every non-blank code ends with exactly one prompt.
                if (resId <= 0) {
                    resId = R.string.reg_data_error;
                }
                TransactionReceiveFragment.waitDialog = CommonUtils
                        .showPromptDialog(
                                fragment.getActivity(),
                                fragment.getResources().getString(
                                       resId),
                                false);
                fragment.scheduleDismiss();
            }
        }
    }
}
