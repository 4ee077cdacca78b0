/*
 * Turns a repayment error broadcast into a short toast on the pay screen. The intent carries an
 * error code string and a flag marking cash repayment errors. Cash errors are matched against
 * three quoted code strings. Other errors go through PayMoneyActivity.parseErrors, and the first
 * entry's message is compared with localized resource strings to choose the toast. Anything
 * without a usable code gets the generic data-error toast.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.norrilor.kypay.R;
import com.norrilor.kypay.model.ErrorInfo;
import com.norrilor.kypay.util.ToastUtils;

import java.util.List;

class RepayErrorReceiver extends BroadcastReceiver {
    final PayMoneyActivity activity;
    
    RepayErrorReceiver(PayMoneyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        // Read from the response_error_code extra and may be null; String.valueOf in the log call
        // turns a null into the text null instead of throwing.
        String error = intent.getStringExtra("response_error_code");
        Log.v("lbs", String.valueOf(error));
        // Defaults to false when the extra is absent, which sends the code down the parsed-error
        // path.
        boolean isCashRepayError = intent.getBooleanExtra("is_cash_repay_error", false);
        // A null or empty code, or one that parses to no errors, falls through to the generic
        // data-error toast.
        if (!TextUtils.isEmpty(error) && (isCashRepayError || !activity.parseErrors(error).isEmpty())) {
            if (isCashRepayError) {
                // Each code is compared including its surrounding double quotes, ignoring case; a
                // cash code that matches none of the three shows no toast at all.
                if (error.equalsIgnoreCase("\"ERR_BILLING_NOT_HAVING_DEBT\"")) {
                    ToastUtils.showShortToast(activity.getResources().getString(R.string.cash_repaying));
                }
                else if (error.equalsIgnoreCase("\"ERR_REPAYMENT_STATUS_IS_NOT_CLOSED\"")) {
                    ToastUtils.showShortToast(activity.getResources().getString(R.string.no_cash_repay));
                }
                else if (error.equalsIgnoreCase("\"ERR_BILLIN_CASHFUNDS_NOT_ENOUGH\"")) {
                    ToastUtils.showShortToast(activity.getResources().getString(R.string.cash_repay_insufficient));
                }
            }
            else {
                // Other errors are parsed by the activity and the first entry is used.
                List errorInfos =  activity.parseErrors(error);
                // The outer condition already checked that an earlier parseErrors call on the same
                // string returned a non-empty list, and parseErrors is called a second time here.
                ErrorInfo errorInfo = (ErrorInfo) errorInfos.get(0);
                // An entry with an empty code shows nothing.
                if (errorInfo.getCode().length() > 0) {
                    // Each branch compares the server message with a localized resource string,
                    // ignoring case, and shows the matching user-facing text; a message that
                    // matches none shows no toast.
                    if (errorInfo.getMessage().equalsIgnoreCase(activity.getResources().getString(R.string.invalid_params))) {
                        ToastUtils.showShortToast(activity.getResources().getString(R.string.repayment_money_greater_than));
                    } else if(errorInfo.getMessage().equalsIgnoreCase(activity.getResources().getString(R.string.billingself_already))) {
                        ToastUtils.showShortToast(activity.getResources().getString(R.string.billingself_already_exist));
                    } else if (errorInfo.getMessage().equalsIgnoreCase(activity.getResources().getString(R.string.self_pay_amount))) {
                        ToastUtils.showShortToast(activity.getResources().getString(R.string.input_amout_invalidate));
                    } else if (errorInfo.getMessage().equalsIgnoreCase(activity.getResources().getString(R.string.billing_already_exist_msg))) {
                        ToastUtils.showShortToast(activity.getResources().getString(R.string.billing_already_exist));
                    } else if (errorInfo.getMessage().equalsIgnoreCase(activity.getResources().getString(R.string.billing_request))) {
                        ToastUtils.showShortToast(activity.getResources().getString(R.string.send_repaymentRequest));
                    } else if (errorInfo.getMessage().equalsIgnoreCase(activity.getResources().getString(R.string.send_repaymentrequest))) {
                        ToastUtils.showShortToast(activity.getResources().getString(R.string.Billing_request));
                    } else if (errorInfo.getMessage().equalsIgnoreCase(activity.getResources().getString(R.string.no_repay_card))) {
                        ToastUtils.showShortToast(activity.getResources().getString(R.string.no_repay_card_toast));
                    }
                }
            }
        }
        else {
            ToastUtils.showShortToast(activity.getResources().getString(R.string.reg_data_error));
        }
    }
}
