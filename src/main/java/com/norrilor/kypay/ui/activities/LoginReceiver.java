package com.norrilor.kypay.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.ui.activities.login.LoginActivity;

/**
 * Receives "com.heaven.restarsctivity", which a request sends when the server answers 401: the
 * session is over, so the user is logged out and only the login screen stays.
 */
class LoginReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		KYApplication app = KYApplication.getInstance();
		app.getSettingsPrefs().edit().putBoolean("isLogin", false).commit();
		app.finishActivitiesExceptLogin();
		Intent login = new Intent(context, LoginActivity.class);
		login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(login);
	}
}
