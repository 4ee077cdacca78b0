/*
 * Handles the broadcast for an empty frozen-capital result. It stops the loading indicator, shows
 * the empty layout and hides the list view.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class FrozenEmptyReceiver extends BroadcastReceiver {

	final FrozenCapitalActivity activity;

	FrozenEmptyReceiver(FrozenCapitalActivity frozenCapitalActivity) {
		activity = frozenCapitalActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		activity.emptyLayout.setVisibility(View.VISIBLE);
		activity.frozenListView.setVisibility(View.GONE);
	}
}
