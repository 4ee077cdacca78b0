package com.norrilor.kypay.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The voice-code request failed: the loading state ends, as on success.
 */
class BaseWithPhoneSpeechResetReceiver extends BroadcastReceiver {

	final BaseWithPhoneSpeechActivity activity;

	BaseWithPhoneSpeechResetReceiver(BaseWithPhoneSpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
	}
}
