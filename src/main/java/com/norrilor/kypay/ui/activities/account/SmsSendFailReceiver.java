/*
 * When sending the withdrawal SMS fails, this hides loading and shows a prompt dialog with the
 * failure message. The dialog is stored in the activity's progressDialog field before
 * postDelayedTask is called, which is the same pairing UserProfileActivity uses for its prompts.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.CommonUtils;

class SmsSendFailReceiver extends BroadcastReceiver {

	final ExtractMoneyActivity activity;

	SmsSendFailReceiver(ExtractMoneyActivity extractMoneyActivity) {
		activity = extractMoneyActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		// 弹出框
		activity.progressDialog = CommonUtils.showPromptDialog(activity,
				KYApplication.getInstance().getResources()
						.getString(R.string.sms_send_fail), false);
		activity.postDelayedTask();
	}
}
