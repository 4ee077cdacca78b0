/*
 * Broadcast handler that only hides the invite-code screen's loading indicator, leaving both
 * stored state and the screen itself unchanged.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InviteCodeDismissLoadingReceiver extends BroadcastReceiver {

	final InviteCodeActivity activity;

	InviteCodeDismissLoadingReceiver(InviteCodeActivity inviteCodeActivity) {
		activity = inviteCodeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
	}
}
