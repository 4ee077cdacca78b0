/*
 * Runs the wait before a new code can be requested. On each tick the getCode view shows the
 * seconds left and cannot be clicked, and the hint icon is hidden. On finish the view shows the
 * reacquire text and becomes clickable, and the hint icon comes back.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import android.os.CountDownTimer;
import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;

class ResendCountdownTimer extends CountDownTimer {
    final CreateBankActivity activity;

    /**
     * Both times are in milliseconds and go straight to CountDownTimer.
     */
    public ResendCountdownTimer(CreateBankActivity createbankactivity,
            long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = createbankactivity;
    }

    @Override
    public void onFinish() {
        activity.getCodeView.setText(KYApplication.getInstance().getResources().getString(R.string.Reacquire_verification_code));
        activity.getCodeView.setClickable(true);
        activity.getCodeView.setTextColor(activity.getResources()
                .getColor(R.color.blue_button_unclick));
        activity.hintIcon.setVisibility(View.VISIBLE);
        activity.hintIcon.setClickable(true);
        cancel();
    }

    @Override
    public void onTick(long l) {
        activity.getCodeView.setClickable(false);
        // Integer division drops the remainder, so 2999 ms left shows as 2.
        activity.getCodeView.setText((l / 1000) + KYApplication.getInstance().getResources().getString(R.string.please_examine_network));
        activity.getCodeView.setTextColor(activity.getResources()
                .getColor(R.color.blue_button_unclick));
        activity.hintIcon.setVisibility(View.GONE);
        activity.hintIcon.setClickable(false);
    }
}
