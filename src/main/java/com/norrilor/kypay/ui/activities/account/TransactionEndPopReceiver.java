/*
 * Closes the transaction-end fragment after its broadcast: hides loading, pops the back stack, and
 * reloads the host's transaction list with loadTransactions(true).
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 返回交易列表并刷新
 */
class TransactionEndPopReceiver extends BroadcastReceiver {

    final TransactionEndFragment fragment;

    TransactionEndPopReceiver(TransactionEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        fragment.getActivity().getSupportFragmentManager().popBackStack();
        // The host activity must be a TransactionListActivity, or this cast throws.
        TransactionListActivity listActivity = (TransactionListActivity) fragment.getActivity();
        listActivity.loadTransactions(true);
    }
}
