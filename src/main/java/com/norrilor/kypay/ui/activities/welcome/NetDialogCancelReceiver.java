/*
 * On the network-dialog cancel broadcast, the welcome screen schedules its delayed navigation and
 * stores isLogin as false, so the later goToMainOrLogin check picks the login screen.
 */
package com.norrilor.kypay.ui.activities.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;

class NetDialogCancelReceiver extends BroadcastReceiver {
	final WelcomeActivity activity;

	NetDialogCancelReceiver(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.delayedNavigate();
		KYApplication.getInstance().getSettingsPrefs()
				.edit().putBoolean("isLogin", false).commit();
	}

}
