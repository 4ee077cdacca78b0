/*
 * Confirm-button handler for CreateTransactionActivity's voice dialog: it closes the dialog,
 * queues a transaction request for the stored transaction id, starts the activity's countdown and
 * locks the voice hint.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.transaction2.TransactionRequestFactory;

class ConfirmPaymentClickListener implements View.OnClickListener {
    final CreateTransactionActivity activity;

    ConfirmPaymentClickListener(CreateTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onClick(View view) {
        this.activity.voiceDialog.dismiss();
        this.activity.hideLoading();
        // The id comes from the "transaction_id" prefs key that TransactionDetailReceiver writes;
        // an empty string is passed if nothing was stored.
        KYApplication.getInstance().getRequestQueue().add(TransactionRequestFactory.createTransactionRequest(this.activity,
                KYApplication.getInstance().getPrefs().getString("transaction_id", "")));
        this.activity.countDownTimer.start();
        // OtpCountDownTimer.onFinish is where the shown code makes the voice hint clickable again.
        this.activity.voiceHintView.setClickable(false);
    }
}
