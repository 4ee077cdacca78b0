/*
 * On each broadcast it only calls hideLoading on the enterprise authentication activity it was
 * built with, ignoring the intent.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 隐藏加载广播接收器
 */
class HideLoadingReceiver extends BroadcastReceiver {
	final EnterpriseAuthenticationActivity activity;

	HideLoadingReceiver(EnterpriseAuthenticationActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
	}
}
