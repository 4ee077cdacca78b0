/*
 * Hides CreateTransactionActivity's loading indicator when a fetch fails. It then toasts the
 * intent's "error" extra when it exists, or a fixed data-fetch failure message when it does not.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class CreateTransactionFetchReceiver extends BroadcastReceiver {
    final CreateTransactionActivity activity;

    CreateTransactionFetchReceiver(CreateTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        // Both reads of the extra return the same string, so the null check also guards the toast.
        if (intent.getStringExtra("error") != null) {
            ToastUtils.showShortToast(intent.getStringExtra("error"));
            return;
        }
        ToastUtils.showShortToast("数据获取失败");
    }
}
