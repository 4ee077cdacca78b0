/*
 * Locks the register screen's gain-code button and voice hint icon during a countdown and shows
 * the seconds left on the button. When time runs out, it makes both clickable again and shows the
 * voice icon.
 */
package com.norrilor.kypay.ui.activities.newregister;

import android.os.CountDownTimer;
import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;

class GainCodeCountDownTimer extends CountDownTimer {
    final NewRegisterActivity activity;

    public GainCodeCountDownTimer(NewRegisterActivity activity, long millisInFuture,
                                  long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.gainCodeButton.setText(KYApplication.getInstance().getResources().getString(R.string.Reacquire_verification_code));
        activity.gainCodeButton.setTextColor(activity.getResources().getColor(R.color.blue_button_unclick));
        // In the shown code, this is the only place that makes the voice icon visible, once a
        // countdown has finished.
        activity.voiceHintIcon.setVisibility(View.VISIBLE);
        activity.voiceHintIcon.setClickable(true);
        activity.gainCodeButton.setClickable(true);
        activity.gainCodeButton.setTextColor(activity.getResources().getColor(R.color.blue_button_unclick));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // NewRegisterActivity uses a 500 ms tick, so each second value appears twice; with 59,500
        // ms left, 59,500 / 1000 gives 59.
        activity.gainCodeButton.setText(millisUntilFinished / 1000 + KYApplication.getInstance().getResources().getString(R.string.please_examine_network));
        activity.gainCodeButton.setTextColor(activity.getResources().getColor(R.color.blue_button_unclick));
        activity.voiceHintIcon.setClickable(false);
        activity.gainCodeButton.setClickable(false);
    }
}
