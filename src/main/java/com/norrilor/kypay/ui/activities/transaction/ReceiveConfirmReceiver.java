/*
 * Runs when the receive fragment's query is confirmed. It hides loading, stops listening for query
 * broadcasts and stores the IN direction. It then opens the amount input screen with the
 * broadcast's Transaction and the fragment's Notice.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.transactions.Direction;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.util.IntentFactory;

class ReceiveConfirmReceiver extends BroadcastReceiver {
    final TransactionReceiveFragment fragment;

    ReceiveConfirmReceiver(TransactionReceiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        fragment.unregisterQueryReceivers();
        Transaction t = (Transaction) intent
                .getSerializableExtra("constant_trans");

        // Unlike the pay path, the phone number is not saved here; ReceiveSuccessReceiver saves
        // it. With IN, the input screen shows the gathering title and hides the amount hints.
        KYApplication
                .getInstance()
                .getPreferences()
                .edit()
                .putString("transaction_in_out", Direction.IN.getCode())
                .commit();
        Intent intent2 = IntentFactory.transationInputMoneyIntent(fragment.getActivity(), t,
                        fragment.transactionInfo, Direction.IN.getCode());
        fragment
                .startActivity(intent2);

    }
}
