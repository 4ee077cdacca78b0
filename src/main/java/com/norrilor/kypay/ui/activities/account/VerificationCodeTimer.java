/*
 * Counts down the verification-code button on the transaction detail screen: each tick disables it
 * and shows the remaining seconds, and the finish re-enables it and the voice hint icon with the
 * reacquire text.
 */
package com.norrilor.kypay.ui.activities.account;

import android.os.CountDownTimer;
import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;

class VerificationCodeTimer extends CountDownTimer {
    final TransactionDetailActivity activity;

    public VerificationCodeTimer(
            TransactionDetailActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Runs after millisInFuture has elapsed from start(), restoring the clickability that
        // every tick turned off.
        activity.getCodeText.setText(KYApplication.getInstance().getResources().getString(R.string.Reacquire_verification_code));
        activity.getCodeText.setClickable(true);
        activity.getCodeText.setTextColor(activity.getResources().getColor(R.color.blue_button_unclick));
        activity.voiceHintIcon.setVisibility(View.VISIBLE);
        activity.voiceHintIcon.setClickable(true);
        activity.voiceHintIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeText.setClickable(false);   //设置不能点击
        // Integer division drops the fraction, so 59400 ms left shows 59 followed by the
        // please_examine_network string.
        activity.getCodeText.setText(millisUntilFinished / 1000 + KYApplication.getInstance().getResources().getString(R.string.please_examine_network));
        activity.getCodeText.setTextColor(activity.getResources().getColor(R.color.blue_button_unclick));
        activity.voiceHintIcon.setClickable(false);//设置不能点击
    }
}
