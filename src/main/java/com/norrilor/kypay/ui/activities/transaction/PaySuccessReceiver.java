/*
 * On init success, stores the returned Notice on the pay fragment, swaps the init receivers for
 * the query receivers and opens the detail dialog for the notice's level.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.transactions.Notice;

class PaySuccessReceiver extends BroadcastReceiver {
    final TransactionPayFragement fragment;

    PaySuccessReceiver(TransactionPayFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        fragment.unregisterInitReceivers();
        fragment.transactionInfo = (Notice) intent
                .getSerializableExtra("constant_init_trans_res");

        // Query receivers are added before the dialog opens; PayConfirmReceiver and
        // PayResetReceiver each call unregisterQueryReceivers.
        fragment.registerQueryReceivers();
        fragment.showTransactionPayDetailDialog(fragment.transactionInfo.getLevel());

    }
}
