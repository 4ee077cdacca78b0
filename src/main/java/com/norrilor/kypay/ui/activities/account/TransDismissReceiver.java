/*
 * Only hides the fragment's loading indicator when the broadcast arrives; the view and the back
 * stack are left as they are.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TransDismissReceiver extends BroadcastReceiver {

	TransDismissReceiver(CommonTransFragment fragment) {
		this.fragment = fragment;
	}
	final CommonTransFragment fragment;
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.hideLoading();
		
	}
}
