/*
 * Runs when the pay fragment's query is confirmed. It hides loading and stops listening for query
 * broadcasts. It then saves the entered phone number and the OUT direction to preferences and
 * opens the amount input screen with the broadcast's Transaction.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.transactions.Direction;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.util.IntentFactory;

class PayConfirmReceiver extends BroadcastReceiver {
    final TransactionPayFragement fragment;

    PayConfirmReceiver(TransactionPayFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();

        fragment.unregisterQueryReceivers();
        KYApplication
                .getInstance()
                .getPreferences()
                .edit()
                .putString("transaction_phone",
                        fragment.phoneEdit.getText().toString()).commit();

        Transaction t = (Transaction) intent
                .getSerializableExtra("constant_trans");
        // TransationInputMoneyActivity reads "transaction_in_out" in initViews, so OUT there
        // selects the pay title and shows the available funds.
        KYApplication
                .getInstance()
                .getPreferences()
                .edit()
                .putString("transaction_in_out", Direction.OUT.getCode())
                .commit();
        // transactionInfo is the Notice that PaySuccessReceiver stored when the init request
        // succeeded.
        Intent intent2 = IntentFactory.transationInputMoneyIntent(fragment.getActivity(), t,
                        fragment.transactionInfo, Direction.OUT.getCode());
        fragment
                .startActivity(intent2);
    }
}
