/*
 * Handles a payment-initiation error broadcast exactly as InitPaymentErrorReceiver does. It hides
 * loading, then shows either the error text, the substituted insufficient-balance message or a
 * fixed fallback.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class InitPaymentRetryErrorReceiver extends BroadcastReceiver {
    final InitPaymentTransactionActivity activity;

    InitPaymentRetryErrorReceiver(InitPaymentTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        if (intent.getStringExtra("error") != null) {
            // Only an error containing the fixed required-parameter phrase is swapped for the
            // insufficient-balance text.
            if (intent.getStringExtra("error")
                    .contains("必传参数空")) {
                ToastUtils.showShortToast("所选账户金额不足");
            } else {
                ToastUtils.showShortToast(intent.getStringExtra("error"));

            }
        } else {
            ToastUtils.showShortToast("数据获取失败");
        }
    }
}
