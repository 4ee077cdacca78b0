/*
 * Delivers a loaded transaction to the detail screen: it closes the progress dialog, stores the
 * pay-or-receive sign string from the intent, then shows the Transaction from the constant_trans
 * extra.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.transactions.Transaction;

class TransactionInfoReceiver extends BroadcastReceiver {
    final TransactionDetailActivity activity;
    
    TransactionInfoReceiver(TransactionDetailActivity a) {
        activity = a;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissProgressDialog();
        Transaction mTransaction = (Transaction)intent.getSerializableExtra("constant_trans");
        // Set before showTransactionDetail runs, so the field already holds this broadcast's sign
        // when the detail is shown.
        activity.amountSign = intent.getStringExtra("constant_account_pay_receive");
        activity.showTransactionDetail(mTransaction);
    }
}
