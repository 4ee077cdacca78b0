package com.norrilor.kypay.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The voice-code request succeeded: the loading state ends.
 */
class BaseWithPhoneSpeechSuccessReceiver extends BroadcastReceiver {

	final BaseWithPhoneSpeechActivity activity;

	BaseWithPhoneSpeechSuccessReceiver(BaseWithPhoneSpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
	}
}
