/*
 * When the automatic login after a password change fails, hides loading and starts LoginActivity
 * for a manual sign-in; the current activity is not finished.
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.ui.activities.login.LoginActivity;

class LoginFailReceiver extends BroadcastReceiver {

	final ChangePasswordFragment fragment;

	LoginFailReceiver(ChangePasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {

		fragment.hideLoading();
		Intent localIntent = new Intent(fragment.getActivity(), LoginActivity.class);
		fragment.getActivity().startActivity(localIntent);
	}
}
