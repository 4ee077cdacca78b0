/*
 * Dismisses the static alertDialog of CreateBankActivity before asking the activity to request a
 * voice code, so the dialog is closed before that call runs.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import android.view.View;

class DialogConfirmListener implements android.view.View.OnClickListener {
    final CreateBankActivity activity;

    DialogConfirmListener(CreateBankActivity createbankactivity) {
        super(); 
        activity = createbankactivity;
    }

    @Override
    public void onClick(View view) {
        CreateBankActivity.alertDialog.dismiss();
        activity.requestVoiceCode();
    }
}
