/*
 * Handles a successful invite-code submission. It hides loading, confirms with a toast and records
 * inviteCode as true in shared preferences. It then queues a fresh user-info request on the app's
 * Volley request queue.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.UserInfoRequestFactory;
import com.norrilor.kypay.util.ToastUtils;

class InviteCodeSuccessReceiver extends BroadcastReceiver {

	final InviteCodeActivity activity;

	InviteCodeSuccessReceiver(InviteCodeActivity inviteCodeActivity) {
		activity = inviteCodeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		ToastUtils.showShortToast(activity.getResources().getString(R.string.invitation_code_fill_success));
		// 更改邀请码状态
		KYApplication.getInstance().getPrefs().edit().putBoolean("inviteCode", true).commit();
		// The preference is committed before the request is queued, so the flag is already stored
		// by the time the request is sent.
		KYApplication.getInstance().getRequestQueue().add(UserInfoRequestFactory.newUserInfoRequest(activity));
	}
}
