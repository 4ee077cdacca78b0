/*
 * Drives RegisterActivity's get-code button while the user waits to resend. Each tick shows the
 * whole seconds left and keeps the button and the voice hint icon unclickable. When the timer
 * finishes, it restores the reacquire text and makes the button, the icon and the submit button
 * clickable again.
 */
package com.norrilor.kypay.ui.activities.register;

import android.os.CountDownTimer;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;

class VerifyCodeCountDownTimer extends CountDownTimer
{
    final RegisterActivity activity;

    public VerifyCodeCountDownTimer(RegisterActivity registeractivity, long l, long l1)
    {
        super(l, l1);
        activity = registeractivity;
    }

    @Override
    public void onFinish()
    {
        activity.gainCodeButton.setText(KYApplication.getInstance().getResources().getString(R.string.Reacquire_verification_code));
        activity.submitButton.setClickable(true);
        activity.gainCodeButton.setTextColor(activity.getResources().getColor(R.color.blue_button_unclick));
        // Visibility 0 is View.VISIBLE, so the voice hint icon appears once the wait ends.
        activity.voiceHintIcon.setVisibility(0);
        activity.voiceHintIcon.setClickable(true);
        activity.gainCodeButton.setClickable(true);
        activity.gainCodeButton.setTextColor(activity.getResources().getColor(R.color.blue_button_unclick));
    }

    @Override
    public void onTick(long l)
    {
        // Seconds are l / 1000 rounded down, so 59500 ms left shows as 59, followed by the
        // please_examine_network string.
        activity.gainCodeButton.setText((new StringBuilder()).append(l / 1000L).append(KYApplication.getInstance().getResources().getString(R.string.please_examine_network)).toString());
        activity.gainCodeButton.setTextColor(activity.getResources().getColor(R.color.blue_button_unclick));
        activity.voiceHintIcon.setClickable(false);
        activity.gainCodeButton.setClickable(false);
    }
}
