/*
 * After the automatic login succeeds, hides loading and then calls requestUserInfo, which shows
 * loading again until a user-info receiver answers.
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginSuccessReceiver extends BroadcastReceiver {

	final ChangePasswordFragment fragment;

	LoginSuccessReceiver(ChangePasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		fragment.hideLoading();

		com.umeng.a.b_2.a(fragment.userPrefs.getString("change_password_phone", ""));
		fragment.requestUserInfo();
	}
}
