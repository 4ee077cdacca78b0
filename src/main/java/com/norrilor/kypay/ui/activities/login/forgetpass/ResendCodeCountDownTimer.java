/*
 * Runs a countdown on the ForgetPassActivity resend-code view. While it runs, the view shows the
 * seconds left and ignores taps; when it ends, the view becomes clickable again with the reacquire
 * text.
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import android.os.CountDownTimer;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;

class ResendCodeCountDownTimer extends CountDownTimer {

    final ForgetPassActivity activity;

    public ResendCodeCountDownTimer(ForgetPassActivity activity, long millisInFuture,
                                    long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.getCodeView.setText(activity.getResources().getString(R.string.Reacquire_verification_code));
        activity.getCodeView.setClickable(true);
        activity.getCodeView.setTextColor(activity.getResources().getColor(R.color.blue_button_unclick));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeView.setClickable(false);
        // Integer division rounds down, so with 42,700 ms left the view reads 42 followed by the
        // please_examine_network string.
        activity.getCodeView.setText(millisUntilFinished / 1000 + KYApplication.getInstance().getResources().getString(R.string.please_examine_network));
        activity.getCodeView.setTextColor(activity.getResources().getColor(R.color.blue_button_unclick));
    }
}
