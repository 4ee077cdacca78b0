/*
 * Receives the local change-password failure broadcast that ChangePasswordFragment registers,
 * hides the fragment's loading indicator and shows a short failure toast from string resources.
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class ChangePasswordFailReceiver extends BroadcastReceiver {

	final ChangePasswordFragment fragment;

	ChangePasswordFailReceiver(ChangePasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		fragment.hideLoading();
		// Needs the fragment still attached, because getActivity() returns null after detach.
		ToastUtils.showShortToast(fragment.getActivity().getResources().getString(R.string.setting_update_passworld_fail));
	}
}
