/*
 * Broadcast receiver for the money-input screen's failure result: it always hides the loading
 * indicator, then shows the error code extra only when it is present and non-empty.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InputMoneyErrorReceiver extends BroadcastReceiver {
	final TransationInputMoneyActivity activity;

	InputMoneyErrorReceiver(TransationInputMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		String responseCode = intent.getStringExtra("response_error_code");
		if (!"".equals(responseCode) && responseCode != null) {
			activity.showErrorMessage(responseCode);
		}
	}
}
