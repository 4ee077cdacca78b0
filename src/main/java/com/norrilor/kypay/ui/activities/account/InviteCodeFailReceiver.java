/*
 * Reacts to a rejected invite code. It hides loading, clears the stored openStoreName, shows an
 * invalid-code toast and sets inviteCode to false in the shared preferences.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class InviteCodeFailReceiver extends BroadcastReceiver {

	final InviteCodeActivity activity;

	InviteCodeFailReceiver(InviteCodeActivity inviteCodeActivity) {
		activity = inviteCodeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		// commit() writes synchronously. UserProfileActivity treats an empty openStoreName as
		// meaning no code has been filled in, and in that case it keeps the invite row clickable.
		KYApplication.getInstance().getPrefs().edit().putString("openStoreName", "")
				.commit();
		ToastUtils.showShortToast(activity.getResources().getString(R.string.verification_code_invalid));
		KYApplication.getInstance().getPrefs().edit().putBoolean("inviteCode", false).commit();
	}
}
