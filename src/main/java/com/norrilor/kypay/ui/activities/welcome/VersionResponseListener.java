/*
 * Listener handed to the library singleton in WelcomeActivity.onCreate; its callback ignores the
 * JSON it receives.
 */
package com.norrilor.kypay.ui.activities.welcome;

import org.json.JSONObject;

class VersionResponseListener implements com.umeng.b.g {
	final WelcomeActivity activity;

	VersionResponseListener(WelcomeActivity welcomeActivity) {
		this.activity = welcomeActivity;
	}

	@Override
	public void a(JSONObject response) {
	}
}
