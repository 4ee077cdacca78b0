/*
 * On a delete-failure broadcast it reloads the list with loadBankList, the same reaction as
 * DeleteSuccessReceiver, so the screen is re-queried after either outcome.
 */
package com.norrilor.kypay.ui.activities.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 处理删除失败了
 */
class DeleteFailReceiver extends BroadcastReceiver{

	DeleteFailReceiver(MyBankActivity activity) {
		super();
		this.activity=activity;
	}

	//所属Activity
	final MyBankActivity activity;
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadBankList();

	}
}
