/*
 * Handler for the last guide page's button: it opens the login screen, stores isSplashToggle as
 * true so the welcome screen later skips the guide, and finishes the guide.
 */
package com.norrilor.kypay.ui.activities.welcome;

import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.ui.activities.login.LoginActivity;

class GoLoginClickListener implements View.OnClickListener {
	final GuideActivity guideActivity;

	GoLoginClickListener(GuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.guideActivity, LoginActivity.class);
		this.guideActivity.startActivity(intent);

		KYApplication.getInstance().getSettingsPrefs()
				.edit().putBoolean("isSplashToggle", true).commit();

		this.guideActivity.finish();
	}
}
