/*
 * Handles a failed verification-code request on CreateTransactionActivity. It hides the loading
 * indicator, then toasts the intent's "error" extra or, when that is absent, a fixed code-fetch
 * failure message.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class OtpFetchErrorReceiver extends BroadcastReceiver {
    final CreateTransactionActivity activity;

    OtpFetchErrorReceiver(CreateTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        // A null extra is the only case that reaches the fixed message.
        if (intent.getStringExtra("error") != null) {
            ToastUtils.showShortToast(intent.getStringExtra("error"));
            return;
        }
        ToastUtils.showShortToast("验证码获取失败");
    }
}
