package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

class AccountBillReceiver extends BroadcastReceiver {

	final AccountInfomationActivity activity;

	AccountBillReceiver(AccountInfomationActivity accountInfomationActivity) {
		activity = accountInfomationActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Replaces the bill list with the "AccountBillBeanList" extra. The adapter is created on
		// the first delivery and only notified after that.
		activity.hideLoading();
		activity.bills = (ArrayList) intent.getExtras().getSerializable(
				"AccountBillBeanList");

		if (activity.billAdapter != null)
			activity.billAdapter.notifyDataSetChanged();
		else {
			activity.billAdapter = new AccountStatementAdapter(activity);
			activity.billListView.setAdapter(activity.billAdapter);
		}
		// 8 is View.GONE.
		activity.emptyView.setVisibility(8);
	}
}
