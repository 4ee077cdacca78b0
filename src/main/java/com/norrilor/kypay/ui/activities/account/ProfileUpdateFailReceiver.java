/*
 * Reports a failed profile update. It hides loading, then toasts the intent's error text, or a
 * fixed failure message when the broadcast has no error extra.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class ProfileUpdateFailReceiver extends BroadcastReceiver {

	ProfileUpdateFailReceiver(ChangeUserMessageActivity activity) {
		this.activity = activity;
	}
	final ChangeUserMessageActivity activity;
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		// Only null triggers the fixed message; an empty error string is shown as it is.
		if(intent.getStringExtra("error") != null){
			ToastUtils.showShortToast(intent.getStringExtra("error"));
		}else{
			ToastUtils.showShortToast("用户信息修改失败");
		}
	}
}
