/*
 * Handles the version-check success broadcast: it copies the location, size and description extras
 * into the welcome activity and registers the three update-library listeners. It then either
 * starts the library's update flow, when the installed version code is lower than productVersion,
 * or continues navigation.
 */
package com.norrilor.kypay.ui.activities.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.ui.activities.setting.SettingActivity;
import com.norrilor.kypay.util.LogUtils;

class VersionCheckReceiver extends BroadcastReceiver {
	final WelcomeActivity activity;

	VersionCheckReceiver(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.logVerbose("initBroadcastReceiver", "initBroadcastReceiver");
		activity.location = intent.getExtras().getString("location");
		if (intent.getExtras().getString("size") != null)
			activity.size = Integer.valueOf(intent.getExtras().getString(
					"size"));
		activity.description = intent.getExtras().getString("description");

		final String action = com.umeng.b.a_2.a().a(activity.getApplicationContext(), "kpay");
		com.umeng.update.c.a(new UpdateDialogListener(this));
		com.umeng.update.c.a(new UpdateActionListener(this, action));
		com.umeng.update.c.a(new DownloadStateListener(this));
		// A missing productVersion defaults to 0, so any installed version code of 0 or more moves
		// straight on.
		if (SettingActivity.getVersionCode(activity) < intent.getExtras().getInt(
				"productVersion", 0)) {
			com.umeng.update.c.a(activity);
		} else {
			activity.delayedNavigate();
		}
	}
}
