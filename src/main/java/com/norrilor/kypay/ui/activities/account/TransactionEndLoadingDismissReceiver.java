/*
 * Hides the transaction-end fragment's loading view whenever its broadcast arrives; it holds only
 * the fragment reference and does nothing else.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 界面加载动画回调
 *
 */
class TransactionEndLoadingDismissReceiver extends BroadcastReceiver {

    final TransactionEndFragment fragment;

    TransactionEndLoadingDismissReceiver(TransactionEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
    }
}
