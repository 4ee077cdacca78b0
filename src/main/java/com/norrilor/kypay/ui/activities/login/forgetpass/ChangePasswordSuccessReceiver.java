/*
 * After the reset succeeds, hides loading and at once queues a login with the phone stored under
 * change_password_phone and the fragment's newPassword.
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.request.UserApi;

class ChangePasswordSuccessReceiver extends BroadcastReceiver {

	final ChangePasswordFragment fragment;

	ChangePasswordSuccessReceiver(ChangePasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		fragment.hideLoading();

		// A missing value becomes an empty string, so the request is always built.
		JsonObjectRequest loginRequestWithParams = UserApi.createLoginRequest(fragment.getActivity(), fragment.userPrefs.getString("change_password_phone", ""), fragment.newPassword != null ? fragment.newPassword : "");
		fragment.requestQueue.add(loginRequestWithParams);
	}
}
