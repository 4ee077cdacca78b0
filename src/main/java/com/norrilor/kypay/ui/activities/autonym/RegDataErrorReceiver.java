/*
 * Hides the enterprise authentication activity's loading indicator, then shows the reg_data_error
 * text as a short toast through the application context; the intent itself is not read.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrilor.kypay.R;

/**
 * 注册资料失败广播接收器
 */
class RegDataErrorReceiver extends BroadcastReceiver {
	final EnterpriseAuthenticationActivity activity;

	RegDataErrorReceiver(EnterpriseAuthenticationActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.reg_data_error), Toast.LENGTH_SHORT).show();
	}
}
