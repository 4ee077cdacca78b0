/*
 * Confirm click for the detail screen's dialog: it closes the dialog, calls requestSpeechOtp,
 * starts the countdown timer and makes the get-code text unclickable while the timer runs.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;

class TransactionDetailConfirmListener implements View.OnClickListener {
    final TransactionDetailActivity activity;
    
    TransactionDetailConfirmListener(TransactionDetailActivity a) {
        activity = a;
    }
    
    @Override
    public void onClick(View arg0) {
        activity.dialog.dismiss();
        activity.requestSpeechOtp();

        activity.countDownTimer.start();
        activity.getCodeText.setClickable(false);
    }
}
