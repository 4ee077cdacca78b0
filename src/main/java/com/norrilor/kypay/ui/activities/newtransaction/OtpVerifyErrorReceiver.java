/*
 * Turns a failed verification-code check on CreateTransactionActivity into a toast after hiding
 * the loading indicator. Errors containing either of two known server phrases become a prompt to
 * enter the correct code. Any other error text is shown as it is, and a missing extra gives a
 * generic failure message.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class OtpVerifyErrorReceiver extends BroadcastReceiver {
    final CreateTransactionActivity activity;

    OtpVerifyErrorReceiver(CreateTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        if (intent.getStringExtra("error") != null) {
            // This matches when the error contains the fixed text.
            if (intent.getStringExtra("error").contains("交易动态otp为空")) {
                ToastUtils.showShortToast("请输入正确的验证码！");
                return;
            } else if (intent.getStringExtra("error").contains("server error")) {
                ToastUtils.showShortToast("请输入正确的验证码!");
                return;
            } else {
                ToastUtils.showShortToast(intent.getStringExtra("error"));
                return;
            }
        }
        ToastUtils.showShortToast("数据获取失败");
    }
}
