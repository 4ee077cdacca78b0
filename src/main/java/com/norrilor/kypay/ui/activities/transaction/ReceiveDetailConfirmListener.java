package com.norrilor.kypay.ui.activities.transaction;

import android.view.View;

/**
 * Confirms the receive detail dialog: closes it and loads the transaction with the given
 * reference.
 */
class ReceiveDetailConfirmListener implements View.OnClickListener {
    final TransactionReceiveFragment fragment;
    final String level;

    ReceiveDetailConfirmListener(TransactionReceiveFragment fragment, String level) {
        this.fragment = fragment;
        this.level = level;
    }

    @Override
    public void onClick(View v) {
        if (TransactionReceiveFragment.promptDialog != null) {
            TransactionReceiveFragment.promptDialog.dismiss();
            TransactionReceiveFragment.promptDialog = null;
        }
        fragment.requestReceiveCode(level);
    }
}
