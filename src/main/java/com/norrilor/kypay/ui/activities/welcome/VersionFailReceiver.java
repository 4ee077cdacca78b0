/*
 * Handles the version-check failure broadcast by logging it, scheduling the welcome screen's
 * delayed navigation and storing isLogin as false, so the user is routed to login rather than the
 * main screen.
 */
package com.norrilor.kypay.ui.activities.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.LogUtils;

class VersionFailReceiver extends BroadcastReceiver {
	final WelcomeActivity activity;

	VersionFailReceiver(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.logError("Version Failed");
		activity.delayedNavigate();
		KYApplication.getInstance()
				.getSettingsPrefs().edit()
				.putBoolean("isLogin", false).commit();
	}
}
