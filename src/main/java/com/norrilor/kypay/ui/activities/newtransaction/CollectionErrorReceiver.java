/*
 * Handles the broadcast sent when a collection request fails: it hides the fragment's loading
 * indicator and shows the intent's "error" text as a short toast.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

/**
 * The receiver triggered when the collection requests completed failed.
 */
class CollectionErrorReceiver extends BroadcastReceiver {
    final CollectionFragment fragment;

    CollectionErrorReceiver(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        if (intent.getStringExtra("error") != null) {
            ToastUtils.showShortToast(intent.getStringExtra("error"));
        } else {
            // With no error extra, a fixed fallback message is shown instead.
            ToastUtils.showShortToast("数据获取失败");
        }
    }
}
