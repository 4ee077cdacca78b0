/*
 * Reacts to integer statuses from the update library, using the action string that
 * VersionCheckReceiver read before registering this listener.
 */
package com.norrilor.kypay.ui.activities.welcome;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.LogUtils;

class UpdateActionListener implements com.umeng.update.a_2 {
	final VersionCheckReceiver receiver;
	final String action;

	UpdateActionListener(VersionCheckReceiver receiver,
			String action) {
		this.receiver = receiver;
		this.action = action;
	}

	/**
	 * Status 3 continues navigation with isLogin cleared; 6 does the same unless the action is
	 * "update", when it finishes instead; 5 finishes; 7 does nothing; any other status only logs.
	 */
	@Override
	public void a(int status) {
		switch (status) {
		case 3:
			receiver.activity.delayedNavigate();
			KYApplication.getInstance().getSettingsPrefs().edit()
					.putBoolean("isLogin", false).commit();
			break;
		case 7:
			break;
		case 6:
			if (!"update".equals(action)) {
				receiver.activity.delayedNavigate();
				KYApplication.getInstance().getSettingsPrefs().edit()
						.putBoolean("isLogin", false).commit();
			} else {
				receiver.activity.finish();
			}
			break;
		case 5:
			receiver.activity.finish();
			break;
		default:
			LogUtils.logError("Default");
		}
	}
}
