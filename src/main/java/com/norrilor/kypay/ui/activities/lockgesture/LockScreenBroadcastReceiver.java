package com.norrilor.kypay.ui.activities.lockgesture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norrilor.kypay.KYApplication;

public class LockScreenBroadcastReceiver extends BroadcastReceiver {

	private SharedPreferences  preferences;

	@Override
	public void onReceive(Context context, Intent intent) {
        // Only loads the settings preferences into the field; nothing else happens on receipt.
        preferences = KYApplication.getInstance().getSettingsPrefs();
	}

}
