/*
 * Receives the frozen-capital list by broadcast and replaces the activity's frozenItems with it.
 * On the first delivery it creates a FrozenCapitalAdapter and attaches it to the list view; on
 * later deliveries it only notifies the existing adapter.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

class FrozenListReceiver extends BroadcastReceiver {

	final FrozenCapitalActivity activity;

	FrozenListReceiver(FrozenCapitalActivity frozenCapitalActivity) {
		activity = frozenCapitalActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		activity.frozenItems = (ArrayList) intent.getExtras()
				.getSerializable("frozenList");

		if (activity.frozenAdapter != null) {
			activity.frozenAdapter.notifyDataSetChanged();
		} else {
			activity.frozenAdapter = new FrozenCapitalAdapter(activity);
			activity.frozenListView.setAdapter(activity.frozenAdapter);
		}
	}
}
