package com.norrilor.kypay.ui.activities.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.IntentFactory;

class InputMoneyNavigateReceiver extends BroadcastReceiver {
	final TransationInputMoneyActivity activity;

	InputMoneyNavigateReceiver(TransationInputMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Loading is hidden first. Then the detail screen from transactionDetailIntent starts with
		// the same transaction and flag, and this one finishes.
		activity.hideLoading();
		Intent intent_gathering_record = IntentFactory
				.transactionDetailIntent(activity, activity.transaction,
						activity.transactionFlag);
		activity.startActivity(intent_gathering_record);
		activity.finish();
	}
}
