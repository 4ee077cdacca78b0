/*
 * On init success for the receive fragment, hides loading and swaps the init receivers for the
 * query receivers. It then saves the entered phone number, stores the returned Notice and opens
 * the detail dialog for the notice's level.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.transactions.Notice;

class ReceiveSuccessReceiver extends BroadcastReceiver {
    final TransactionReceiveFragment fragment;

    ReceiveSuccessReceiver(TransactionReceiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        fragment.unregisterInitReceivers();

        // Here the query receivers are added before transactionInfo is set, while the pay path
        // sets it first; in both paths this happens before the dialog is shown.
        fragment.registerQueryReceivers();
        KYApplication
                .getInstance()
                .getPreferences()
                .edit()
                .putString("transaction_phone",
                        fragment.phoneEdit.getText().toString()).commit();

        fragment.transactionInfo = (Notice) intent
                .getSerializableExtra("constant_init_trans_res");

        fragment.showTransactionReceiveDetailDialog(fragment.transactionInfo.getLevel());
    }
}
