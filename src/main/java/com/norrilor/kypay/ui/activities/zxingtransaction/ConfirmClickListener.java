/*
 * Handles the confirm tap on the voice dialog. It closes the dialog, hides loading, queues a
 * transaction request for the activity's transactionId, then starts the activity's countdown.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.transaction2.TransactionRequestFactory;

class ConfirmClickListener implements View.OnClickListener {
    final ZxingTransactionConfirmActivity activity;

    ConfirmClickListener(ZxingTransactionConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.voiceDialog.dismiss();
        activity.hideLoading();
        KYApplication.getInstance().getRequestQueue().add(TransactionRequestFactory.createTransactionRequest(activity, activity.transactionId));
        activity.countDownTimer.start();
        // The voice hint stays unclickable until something re-enables it; ResendCodeTimer.onFinish
        // is one place that does so.
        activity.voiceHintView.setClickable(false);
    }
}
