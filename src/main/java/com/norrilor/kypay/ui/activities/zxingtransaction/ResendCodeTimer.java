/*
 * Drives the get-code countdown on the confirm screen. Each tick shows the remaining seconds and
 * keeps the get-code and voice-hint views disabled; onFinish restores the reacquire text and makes
 * both clickable again.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.os.CountDownTimer;
import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;

class ResendCodeTimer extends CountDownTimer {
    final ZxingTransactionConfirmActivity activity;

    public ResendCodeTimer(ZxingTransactionConfirmActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.getCodeView.setText(KYApplication.getInstance()
                .getResources().getString(R.string.Reacquire_verification_code));
        activity.getCodeView.setClickable(true);
        activity.getCodeView.setTextColor(activity.getResources().getColor(R.color.blue_button_unclick));
        // Visibility is set as well as clickability, so a hidden hint reappears when the countdown
        // ends.
        activity.voiceHintView.setVisibility(View.VISIBLE);
        activity.voiceHintView.setClickable(true);
        activity.voiceHintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeView.setClickable(false);
        // Integer division truncates, so 59500 ms left shows 59, and the string resource is
        // appended directly after the number.
        activity.getCodeView.setText(millisUntilFinished / 1000
                + KYApplication.getInstance().getResources().getString(
                R.string.please_examine_network));
        activity.getCodeView.setTextColor(activity.getResources().getColor(R.color.blue_button_unclick));
        activity.voiceHintView.setClickable(false);
    }
}
