/*
 * Handles the broadcast for a failed payment initiation. It hides the activity's loading indicator
 * and picks the toast from the intent's "error" extra.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class InitPaymentErrorReceiver extends BroadcastReceiver {
    final InitPaymentTransactionActivity activity;

    InitPaymentErrorReceiver(InitPaymentTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        if (intent.getStringExtra("error") != null) {
            // An error containing the fixed required-parameter phrase is replaced by a fixed
            // insufficient-balance message. Other error text is shown as it is, and a missing
            // extra gets a fixed fallback.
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
