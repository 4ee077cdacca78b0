/*
 * Countdown that drives the resend-code control on CreateTransactionActivity. Each tick shows the
 * whole seconds left and keeps the code text and voice hint unclickable. On finish it restores the
 * reacquire label and makes both clickable again. Both callbacks write straight to the activity's
 * views, so getCodeText and voiceHintView must be set before the timer starts.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.os.CountDownTimer;
import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;

class OtpCountDownTimer extends CountDownTimer {
    final CreateTransactionActivity activity;

    public OtpCountDownTimer(CreateTransactionActivity organize, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = organize;
    }

    @Override
    public void onFinish() {
        this.activity.getCodeText.setText(KYApplication.getInstance().getResources().getString(R.string.Reacquire_verification_code));
        this.activity.getCodeText.setClickable(true);
        this.activity.getCodeText.setTextColor(this.activity.getResources().getColor(R.color.blue_button_unclick));
        this.activity.voiceHintView.setVisibility(View.VISIBLE);
        this.activity.voiceHintView.setClickable(true);
        this.activity.voiceHintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.activity.getCodeText.setClickable(false);
        // Integer division truncates, so 59999 ms remaining shows as 59 followed by the resource
        // string.
        this.activity.getCodeText.setText(millisUntilFinished / 1000L
                + KYApplication.getInstance().getResources().getString(R.string.please_examine_network));
        this.activity.getCodeText.setTextColor(this.activity.getResources().getColor(R.color.blue_button_unclick));
        this.activity.voiceHintView.setClickable(false);
    }
}
