/*
 * Turns a bank authentication failure broadcast into one short toast for the person authentication
 * screen. It hides the activity's loading indicator first, then picks the text: an errorCode extra
 * of 423 wins, otherwise the message extra is matched against fixed texts in a set order. An empty
 * message, or one matching nothing, falls back to the generic bank-authentication-failed text.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

// 银行认证失败广播及处理
class BankAuthFailReceiver extends BroadcastReceiver {

    final PersonAuthenticationActivity activity;

    BankAuthFailReceiver(PersonAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        // A null or empty message skips all matching, so errorCode is checked only when a message
        // is present.
        if (!TextUtils.isEmpty(intent.getStringExtra("message"))) {

            // A missing errorCode extra reads as 0, which never equals 423.
            if(423 == intent.getIntExtra("errorCode", 0)){
                // 账号异常
                ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.account_abnormal_content_customer_service));
            }else {
                String msg = intent.getStringExtra("message");

                // Checked first, so any message holding the digit 3 shows the authentication-count
                // text even when it also contains one of the phrases tested below.
                if (msg.contains("3")) {
                    ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(com.norrilor.kypay.R.string.authentication_number_more));
                } else if (msg.contains(activity.getResources().getString(R.string.authentication_message_not_matching))) {
                    ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(com.norrilor.kypay.R.string.authentication_message_not_matching));
                } else if (msg.contains(activity.getResources().getString(R.string.idcard_wrong))) {
                    //身份证号码错误
                    ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(com.norrilor.kypay.R.string.idcard_wrong));
                } else if (msg.contains(activity.getResources().getString(R.string.idcard_name_message_not_matching))) {
                    ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(com.norrilor.kypay.R.string.idcard_name_message_not_matching));

                } else {
                    ToastUtils.showShortToast(activity.getResources().getString(com.norrilor.kypay.R.string.bank_authentication_failed));
                }
            }
        } else {
            ToastUtils.showShortToast(activity.getResources().getString(com.norrilor.kypay.R.string.bank_authentication_failed));
        }
    }
}
