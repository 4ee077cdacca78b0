/*
 * Confirms a sent SMS for ExtractMoneyActivity: on any broadcast it hides the activity's loading
 * indicator and shows a short sms_send_success toast, ignoring the intent's contents.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class SmsSentReceiver extends BroadcastReceiver {
	final ExtractMoneyActivity activity;
	
	SmsSentReceiver(ExtractMoneyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.sms_send_success));
	}
}
