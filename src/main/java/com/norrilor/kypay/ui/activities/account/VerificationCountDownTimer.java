/*
 * Drives the get-code button on the withdrawal screen during a resend countdown. Each tick
 * disables the button and the voice-hint icon and shows the remaining whole seconds followed by a
 * resource string. On finish, the button offers to re-acquire the code, and the voice-hint icon
 * becomes visible and clickable.
 */
package com.norrilor.kypay.ui.activities.account;

import android.os.CountDownTimer;
import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;

class VerificationCountDownTimer extends CountDownTimer {

	final ExtractMoneyActivity activity;

	public VerificationCountDownTimer(ExtractMoneyActivity extractMoneyActivity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = extractMoneyActivity;
	}

	@Override
	public void onFinish() {
		activity.gainCodeText.setText(KYApplication.getInstance().getResources()
				.getString(R.string.Reacquire_verification_code));
		activity.gainCodeText.setClickable(true);
		activity.gainCodeText.setTextColor(activity.getResources().getColor(
				R.color.blue_button_unclick));
		activity.voiceHintIcon
				.setVisibility(View.VISIBLE);
		activity.voiceHintIcon.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.gainCodeText.setClickable(false);
		// Integer division truncates, so 59,800 ms left shows as 59.
		activity.gainCodeText.setText(millisUntilFinished / 1000
				+ KYApplication.getInstance().getResources()
						.getString(R.string.please_examine_network));
		activity.gainCodeText.setTextColor(activity.getResources().getColor(
				R.color.blue_button_unclick));
		activity.voiceHintIcon
				.setClickable(false);
	}
}
