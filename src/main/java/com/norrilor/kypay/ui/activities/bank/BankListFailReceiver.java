/*
 * Handles a failed bank-list query by hiding the loading indicator; the list stays as loadBankList
 * cleared it and the views are not changed.
 */
package com.norrilor.kypay.ui.activities.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BankListFailReceiver extends  BroadcastReceiver
{
	//构造器
	BankListFailReceiver(MyBankActivity activity) {
		super();
		this.activity=activity;
	}
	
	//内部所在Activity
	final MyBankActivity activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
	}
}
