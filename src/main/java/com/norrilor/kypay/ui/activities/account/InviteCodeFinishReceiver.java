/*
 * Closes the invite-code screen when its finish broadcast arrives; no loading indicator or
 * preference state is touched here.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InviteCodeFinishReceiver extends BroadcastReceiver {

	final InviteCodeActivity activity;

	InviteCodeFinishReceiver(InviteCodeActivity inviteCodeActivity) {
		activity = inviteCodeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
