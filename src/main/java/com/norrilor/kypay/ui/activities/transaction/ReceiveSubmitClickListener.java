/*
 * Click handler for the receive fragment's submit button: it closes any shared prompt dialog,
 * blocks submission while the stored status is "submit", and otherwise shows the transaction-type
 * bottom dialog.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.content.SharedPreferences;
import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.DialogHelper;

class ReceiveSubmitClickListener implements View.OnClickListener {
	final TransactionReceiveFragment fragment;

	ReceiveSubmitClickListener(TransactionReceiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (TransactionReceiveFragment.promptDialog != null) {
			TransactionReceiveFragment.promptDialog.dismiss();
			TransactionReceiveFragment.promptDialog = null;
		}

		// 如果审核中不让提交订单
		SharedPreferences sharedPreferences = KYApplication.getInstance()
				.getPrefs();
		// For "submit", a wait prompt goes into the static waitDialog, scheduleDismiss is asked to
		// close it, and the method returns early; a missing key reads as "" and falls through.
		if ("submit".equals(sharedPreferences
				.getString("save_status_store", ""))) {
			TransactionReceiveFragment.waitDialog = CommonUtils.showPromptDialog(
					fragment.getActivity(), fragment.getResources()
							.getString(R.string.please_wait_audit_result),
					false);
			fragment.scheduleDismiss();
			return;
		}

		// The bottom dialog is built once and cached on the fragment, so later clicks reuse it.
		if (fragment.typeDialog == null) {
			// 动态构造交易类型对话框
			fragment.typeDialog = DialogHelper.createBottomDialog(
					  fragment.getActivity(), fragment.typeView);
			fragment.typeDialog.setCanceledOnTouchOutside(true);
		}
		fragment.typeDialog.show();
	}
}
