/*
 * Hides the enterprise authentication activity's loading indicator whenever its broadcast arrives;
 * the intent's action and extras are not read.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 关闭加载广播接收器
 */
class CloseLoadingReceiver extends BroadcastReceiver {
	final EnterpriseAuthenticationActivity activity;

	CloseLoadingReceiver(EnterpriseAuthenticationActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();

	}
}
