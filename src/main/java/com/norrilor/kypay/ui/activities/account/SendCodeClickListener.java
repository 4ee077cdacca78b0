package com.norrilor.kypay.ui.activities.account;

import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.transaction2.TransactionRequestFactory;
import com.norrilor.kypay.util.CommonUtils;

class SendCodeClickListener implements View.OnClickListener {

	SendCodeClickListener(ExtractMoneyActivity activity) {
		this.activity = activity;
	}
	final ExtractMoneyActivity activity;
	@Override
	public void onClick(View v) {
		// Requests a code for the user's phone (stored encoded, as the SMS request decodes it),
		// starts the countdown and makes the code text unclickable so it cannot be tapped again.
		activity.requestQueue.add(TransactionRequestFactory
				.createPhoneRequest(activity.getApplicationContext(),
						CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPrefs()
								.getString("primary_phone", ""))));
		activity.codeTimer.start();
		activity.gainCodeText.setClickable(false);
		activity.voiceHintDialog.dismiss();
	}
}
