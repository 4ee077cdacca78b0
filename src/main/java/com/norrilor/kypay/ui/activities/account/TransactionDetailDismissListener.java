/*
 * Click listener whose only effect is to dismiss the transaction detail activity's dialog.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;

class TransactionDetailDismissListener implements View.OnClickListener {
    final TransactionDetailActivity activity;
    
    TransactionDetailDismissListener(TransactionDetailActivity a) {
        activity = a;
    }
    
    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
