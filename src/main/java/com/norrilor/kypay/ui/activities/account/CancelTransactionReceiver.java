/*
 * Handles the broadcast that ends a cancel-transaction request on the detail screen: it closes the
 * progress dialog, shows a toast chosen by the actionType given at construction, then opens the
 * transaction list and finishes the detail activity.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.IntentFactory;

/**
 * 请求回调
 *
 */
class CancelTransactionReceiver extends BroadcastReceiver {

    final TransactionDetailActivity activity;
    final int actionType;

    CancelTransactionReceiver(TransactionDetailActivity activity, int actionType) {
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissProgressDialog();
        // actionType 1 shows the failure-confirm message, 2 and 3 show the same success message,
        // and any other value shows no toast; the navigation below runs in every case.
        if (1 == actionType) {
            Toast.makeText(activity, activity.getResources().getString(R.string.apply_cancel_transaction_faile_affirm), Toast.LENGTH_SHORT).show();
        } else if (2 == actionType) {
            Toast.makeText(activity, activity.getResources().getString(R.string.apply_cancel_transaction_success), Toast.LENGTH_SHORT).show();
        } else if (3 == actionType) {
            Toast.makeText(activity, activity.getResources().getString(R.string.apply_cancel_transaction_success), Toast.LENGTH_SHORT).show();
        }
        activity.startActivity(IntentFactory.transactionListIntent(activity));
        activity.finish();
    }
}
