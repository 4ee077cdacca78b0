/*
 * On a failed profile load, only hides the loading indicator; the form and its fields are left as
 * they were.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileLoadFailReceiver extends BroadcastReceiver {

	ProfileLoadFailReceiver(ChangeUserMessageActivity activity) {
		this.activity = activity;
	}
	final ChangeUserMessageActivity activity;
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
	}
}
