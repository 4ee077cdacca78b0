/*
 * On the forgot-password dialog's OK, logs the user out: it opens login, clears the lock flag and
 * the "isLogin" setting, then closes LockPatternActivity.
 */
package com.norrilor.kypay.ui.activities.lockgesture;

import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.IntentFactory;

class LogoutClickListener implements View.OnClickListener
{
	LogoutClickListener(LockPatternActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	final LockPatternActivity activity;

	@Override
	public void onClick(View v)
	{
		activity.hideLoading();
		activity.startActivity(IntentFactory.loginIntent(activity));
		LockFlagPreferences.setLockFlag(activity, false);
		//登录状态清空
		KYApplication.getInstance().getSettingsPrefs().edit().putBoolean("isLogin", false).commit();
		activity.finish();
	}
}
