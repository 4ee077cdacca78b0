/*
 * Refreshes the account statement screen when a bill list arrives by broadcast. It hides the
 * loading indicator, stores the received list on the activity, creates or notifies the statement
 * adapter, and then shows either the list or the empty view depending on whether any bills came
 * back.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class AccountBillReceiver extends BroadcastReceiver {

	final AccountInfomationActivity activity;

	AccountBillReceiver(AccountInfomationActivity accountInfomationActivity) {
		activity = accountInfomationActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		// getExtras() must be non-null here, and the received list replaces the previous bills
		// rather than being appended to them.
		activity.bills = (ArrayList) intent.getExtras().getSerializable(
				"AccountBillBeanList");

		if (activity.billAdapter != null)
			activity.billAdapter.notifyDataSetChanged();
		else {
			activity.billAdapter = new AccountStatementAdapter(activity);
			activity.billListView.setAdapter(activity.billAdapter);
		}
		// Show the list when there are bills, otherwise the empty view.
		boolean empty = activity.bills == null || activity.bills.isEmpty();
		activity.billListView.setVisibility(empty ? View.GONE : View.VISIBLE);
		activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
