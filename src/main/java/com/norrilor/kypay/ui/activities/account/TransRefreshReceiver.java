/*
 * Hides the fragment's loading indicator on the broadcast and changes nothing else in the
 * fragment.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TransRefreshReceiver extends BroadcastReceiver {

	TransRefreshReceiver(CommonTransFragment fragment) {
		this.fragment = fragment;
	}
	final CommonTransFragment fragment;
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.hideLoading();
		
	}
}
