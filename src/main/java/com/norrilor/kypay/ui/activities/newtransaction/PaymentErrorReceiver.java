/*
 * Handles the broadcast for a failed payment request by hiding the fragment's loading indicator
 * and showing a short toast.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class PaymentErrorReceiver extends BroadcastReceiver {
    final PaymentFragment fragment;

    PaymentErrorReceiver(PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        // The intent's "error" text is shown when present, otherwise a fixed fallback message.
        if (intent.getStringExtra("error") != null) {
            ToastUtils.showShortToast(intent.getStringExtra("error"));
        } else {
            ToastUtils.showShortToast("数据获取失败");
        }
    }
}
