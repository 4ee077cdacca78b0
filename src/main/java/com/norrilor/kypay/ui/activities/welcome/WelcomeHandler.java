/*
 * Runs the welcome screen's delayed navigation: message 1000 goes to the main-or-login check, 1001
 * goes to the guide, and other codes are ignored.
 */
package com.norrilor.kypay.ui.activities.welcome;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000: {
			activity.goToMainOrLogin();
			break;
		}
		case 1001: {
			activity.goToGuide();
			break;
		}
		}
	}
}
