package com.norrilor.kypay.ui.activities.lockgesture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norrilor.kypay.KYApplication;

/**
 * Registered by the home screen for the screen going off: a logged-in user whose gesture lock is
 * set has to draw the pattern when coming back.
 */
public class LockScreenBroadcastReceiver extends BroadcastReceiver {

	private SharedPreferences  preferences;

	@Override
	public void onReceive(Context context, Intent intent) {
        preferences = KYApplication.getInstance().getSettingsPrefs();
        if (preferences.getBoolean("isLogin", false) && LockFlagPreferences.isLockEnabled(context)) {
            Intent lock = new Intent(context, LockPatternActivity.class);
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lock);
        }
	}

}
