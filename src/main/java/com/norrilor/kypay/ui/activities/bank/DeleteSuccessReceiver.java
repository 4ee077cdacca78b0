/*
 * On a delete-success broadcast it clears and re-queries the bank list through loadBankList, which
 * also shows the loading indicator.
 */
package com.norrilor.kypay.ui.activities.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 处理删除成功的情况。
 */
class DeleteSuccessReceiver extends BroadcastReceiver {

	DeleteSuccessReceiver(MyBankActivity activity) {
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
