/*
 * Handles a failed security-code check on InitCollectionTransactionActivity after hiding the
 * loading indicator. It toasts only the mismatch phrase when the error text contains it, and the
 * full error text otherwise. When no error extra exists, it shows a generic failure message.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class SecurityCodeErrorReceiver extends BroadcastReceiver {
    final InitCollectionTransactionActivity activity;

    SecurityCodeErrorReceiver(InitCollectionTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        if (intent.getStringExtra("error") != null) {
            // The contains test trims longer server text down to the short mismatch phrase.
            if (intent.getStringExtra("error").contains("安全码不匹配")) {
                ToastUtils.showShortToast("安全码不匹配");
                return;
            }
            ToastUtils.showShortToast(intent.getStringExtra("error"));
            return;
        }
        ToastUtils.showShortToast("数据获取失败");
    }
}
