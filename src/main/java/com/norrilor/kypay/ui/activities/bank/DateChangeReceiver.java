/*
 * Registered by MyBankActivity under the "CurrentDate" action; each broadcast clears and
 * re-queries the bank list through loadBankList.
 */
package com.norrilor.kypay.ui.activities.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到时间变化通知的接收器。
 */
class DateChangeReceiver extends BroadcastReceiver {
	
	
	DateChangeReceiver(MyBankActivity activity) {
		super();
		this.activity=activity;
	}
	
	final MyBankActivity activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadBankList();
	}
}
