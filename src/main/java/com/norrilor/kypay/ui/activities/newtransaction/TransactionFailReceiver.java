/*
 * Handles the broadcast for a failed transaction-detail load: it hides the activity's loading
 * indicator and shows a fixed toast, leaving the detail views unfilled.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class TransactionFailReceiver extends BroadcastReceiver {
    final TransactionSuccessActivity activity;

    TransactionFailReceiver(TransactionSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        ToastUtils.showShortToast("交易数据获取失败");
    }
}
