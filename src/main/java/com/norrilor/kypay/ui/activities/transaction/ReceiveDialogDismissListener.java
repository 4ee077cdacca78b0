/*
 * Click handler that dismisses the receive fragment's static prompt dialog if one is showing and
 * nulls it, so the next check finds no dialog.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.view.View;

class ReceiveDialogDismissListener implements View.OnClickListener {
    final TransactionReceiveFragment fragment;

    ReceiveDialogDismissListener(TransactionReceiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (TransactionReceiveFragment.promptDialog != null) {
            TransactionReceiveFragment.promptDialog.dismiss();
            TransactionReceiveFragment.promptDialog = null;
        }
    }
}
