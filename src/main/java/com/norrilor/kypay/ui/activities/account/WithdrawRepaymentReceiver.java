/*
 * Hides the fragment's loading indicator when the broadcast arrives; no other state is touched.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WithdrawRepaymentReceiver extends BroadcastReceiver {

	WithdrawRepaymentReceiver(WithdrawRepaymentFragment fragment) {
		this.fragment = fragment;
	}
	final WithdrawRepaymentFragment fragment;
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.hideLoading();
	}
}
