/*
 * Ends the password-change chain once user info arrives: it writes a value derived from the stored
 * primary_phone into the settings preferences. It then opens either PerfectMessageActivity or
 * TotalityActivity and finishes the current activity in both cases.
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.activities.perfect.PerfectMessageActivity;
import com.norrilor.kypay.util.CommonUtils;

class UserInfoSuccessReceiver extends BroadcastReceiver {

	final ChangePasswordFragment fragment;

	UserInfoSuccessReceiver(ChangePasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		fragment.hideLoading();

		// All three reads default to an empty string when the key is missing.
		String loginUpdate = KYApplication.getInstance().getPrefs().getString("loginUpdate", "");
		String old = KYApplication.getInstance().getPrefs().getString("oldUser", "");
		String mobile = KYApplication.getInstance().getPrefs().getString("primary_phone", "");
		// register_phone gets the result of CommonUtils.decodeWithTestKey on primary_phone,
		// written with commit so it is saved before the screen change.
		KYApplication.getInstance().getSettingsPrefs().edit().putString("register_phone", CommonUtils.decodeWithTestKey(mobile)).commit();
		// Only the exact string "true" selects the profile screen and passes on the stored type;
		// any other value, including empty, counts as a finished login.
		if ("true".equals(loginUpdate)) {
			Intent perfectIntent = new Intent(fragment.getActivity(), PerfectMessageActivity.class);
			perfectIntent.putExtra("type", KYApplication.getInstance().getPrefs().getString("type", ""));
			fragment.startActivity(perfectIntent);
			fragment.getActivity().finish();
		} else {
			// isLogin is set true only on this path; the profile branch leaves it unchanged.
			fragment.cachePrefs.edit().putBoolean("isLogin", true).commit();
	          Intent sucessIntent = new Intent(fragment.getActivity(), TotalityActivity.class);
	          sucessIntent.putExtra("state", "login");
			Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
			fragment.startActivity(sucessIntent);
			fragment.getActivity().finish();
		}
	}
}
