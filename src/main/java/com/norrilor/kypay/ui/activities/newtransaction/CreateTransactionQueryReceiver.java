/*
 * Hides CreateTransactionActivity's loading indicator when a query fails. It then toasts the
 * intent's "error" extra when present, or a fixed data-fetch failure message otherwise.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class CreateTransactionQueryReceiver extends BroadcastReceiver {
    final CreateTransactionActivity activity;

    CreateTransactionQueryReceiver(CreateTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        // A missing extra falls through to the generic message below.
        if (intent.getStringExtra("error") != null) {
            ToastUtils.showShortToast(intent.getStringExtra("error"));
            return;
        }
        ToastUtils.showShortToast("数据获取失败");
    }
}
