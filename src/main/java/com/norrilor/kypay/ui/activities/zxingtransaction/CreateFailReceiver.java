/*
 * Handles the broadcast sent when creating a transaction fails. It hides the details screen's
 * loading indicator and shows a toast with either the error text or a fixed insufficient-balance
 * message.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

/**
 * 生成交易失败
 */
class CreateFailReceiver extends BroadcastReceiver {
	final ZxingTransactionDetailsActivity activity;
	CreateFailReceiver(ZxingTransactionDetailsActivity zxingTransactionDetailsActivity) {
		activity = zxingTransactionDetailsActivity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		if (intent.getStringExtra("error") != null) {
			// An error containing the required-parameter-empty text is shown as the selected
			// account lacking funds, and other errors are shown as received.
			if (intent.getStringExtra("error").contains("必传参数空")) {
				ToastUtils.showShortToast("所选账户金额不足");
			} else {
				ToastUtils.showShortToast(intent
						.getStringExtra("error"));
			}
		} else {
			com.norrilor.kypay.util.ToastUtils
					.showShortToast("账户余额不足");
		}
	}

}
