package com.norrilor.kypay.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service of the push connection. Nothing in the app starts it; logging out stops it
 * (SettingActivity), so it offers no binding and does no work of its own.
 */
public class DaemonService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
