/*
 * Reacts to a successful verification-code request: it writes a log line through
 * LogUtils.logError, hides the loading indicator and shows the otp_get_success text as a short
 * toast.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.util.ToastUtils;

class OtpSuccessReceiver extends BroadcastReceiver {
	final CreateBankActivity activity;

	OtpSuccessReceiver(CreateBankActivity createbankactivity) {
		super();
		activity = createbankactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.logError("验证码！！！！！成功啦");
		activity.hideLoading();
		ToastUtils.showShortToast(activity.getResources().getString(R.string.otp_get_success));
	}
}
