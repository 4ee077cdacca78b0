/*
 * Closes the alert dialog held in CreateBankActivity's static alertDialog field when the cancel
 * button is tapped; nothing else on the activity changes.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import android.view.View;

class DialogCancelListener implements android.view.View.OnClickListener {
    final CreateBankActivity activity;

    DialogCancelListener(CreateBankActivity createbankactivity) {
        super();
        activity = createbankactivity;
    }

    @Override
    public void onClick(View view) {
        CreateBankActivity.alertDialog.dismiss();
    }
}
