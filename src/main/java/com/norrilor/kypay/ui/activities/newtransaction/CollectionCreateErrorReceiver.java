/*
 * Hides the loading indicator on InitCollectionTransactionActivity when a collection create fails.
 * It then shows a short toast with the intent's "error" extra, or a fixed failure message when
 * that extra is absent.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class CollectionCreateErrorReceiver extends BroadcastReceiver {
    final InitCollectionTransactionActivity activity;

    CollectionCreateErrorReceiver(InitCollectionTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        // A null extra means no server text arrived, so the generic message is shown instead.
        if (intent.getStringExtra("error") != null) {
            ToastUtils.showShortToast(intent.getStringExtra("error"));
            return;
        }
        ToastUtils.showShortToast("数据获取失败");
    }
}
