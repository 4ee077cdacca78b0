/*
 * Click handler that closes the pay fragment's alert dialog if one is open and nulls the field, so
 * later checks see no dialog.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.view.View;

class PayDialogCancelListener implements View.OnClickListener {
    final TransactionPayFragement fragment;

    PayDialogCancelListener(TransactionPayFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.alertDialog != null) {
            fragment.alertDialog.dismiss();
            fragment.alertDialog = null;
        }
    }
}
