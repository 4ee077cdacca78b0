package com.norrilor.kypay.ui.activities.transaction;

import android.view.View;

/**
 * Confirms the pay detail dialog: closes it and loads the transaction with the given reference.
 */
class PayDetailConfirmListener implements View.OnClickListener {
    final TransactionPayFragement fragment;
    final String level;

    PayDetailConfirmListener(TransactionPayFragement fragment, String level) {
        this.fragment = fragment;
        this.level = level;
    }

    @Override
    public void onClick(View v) {
        if (fragment.alertDialog != null) {
            fragment.alertDialog.dismiss();
            fragment.alertDialog = null;
        }
        fragment.requestPaymentCode(level);
    }
}
