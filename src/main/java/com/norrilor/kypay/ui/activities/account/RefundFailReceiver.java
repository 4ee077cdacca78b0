/*
 * Handles a failed refund on the transaction detail screen: it closes the current progress dialog,
 * shows a prompt dialog with the refund-failure text and then calls postDelayedTask.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.CommonUtils;

class RefundFailReceiver extends BroadcastReceiver {
    final TransactionDetailActivity activity;
    
    RefundFailReceiver(TransactionDetailActivity a) {
        activity = a;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before the static progressDialog field is reassigned below, so whatever it closes
        // is handled before that field points at the prompt dialog.
        activity.dismissProgressDialog();
        // The failure dialog is stored in the static progressDialog field before postDelayedTask
        // is called.
        TransactionDetailActivity.progressDialog = CommonUtils.showPromptDialog(activity, activity.getResources().getString(R.string.apply_refund_faile), false);
        activity.postDelayedTask();
    }
}
