/*
 * Handles the failure broadcast for a withdrawal in ExtractMoneyActivity. It always hides the
 * activity's loading indicator first. It then maps the integer errorCode extra to a prompt dialog,
 * stores that dialog in the activity's progressDialog field and calls the activity's
 * postDelayedTask. Code 0, a missing extra and any code other than 404, 406, 400, 424, 417 and 412
 * only hide the loading indicator.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.bank.MyBankActivity;
import com.norrilor.kypay.util.CommonUtils;

class ExtractMoneyErrorReceiver extends BroadcastReceiver {
	final ExtractMoneyActivity activity;
	
	ExtractMoneyErrorReceiver(ExtractMoneyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing errorCode key reads as 0, which falls through every branch below.
		int code = intent.getExtras().getInt("errorCode", 0);
		activity.hideLoading();
		if (code != 0) {
			if (code == 404) {
				activity.progressDialog = CommonUtils.showPromptDialog(activity, KYApplication.getInstance().getResources().getString(R.string.add_cash_card), false);
				activity.postDelayedTask();
				// Besides the prompt, 404 also opens MyBankActivity on top of the withdrawal
				// screen.
				activity.startActivity(new Intent(activity, MyBankActivity.class));
			}else if (code == 406) {
				activity.progressDialog = CommonUtils.showPromptDialog(activity, KYApplication.getInstance().getResources().getString(R.string.authentication_failed), false);
				activity.postDelayedTask();
			}else if (code == 400) {
				// A 400 prompts only when the entered amount is below 100: "50" shows
				// insufficient_fund, while "150" shows nothing beyond hiding the loading
				// indicator.
				if (Double.valueOf(activity.moneyEdit.getText().toString().trim())<100) {
					activity.progressDialog = CommonUtils.showPromptDialog(activity, KYApplication.getInstance().getResources().getString(R.string.insufficient_fund), false);
					activity.postDelayedTask();
				}
			}else if (code == 424) {
				activity.progressDialog = CommonUtils.showPromptDialog(activity, KYApplication.getInstance().getResources().getString(R.string.error_msg_424), false);
				activity.postDelayedTask();
			}else if (code == 417) {
				activity.progressDialog = CommonUtils.showPromptDialog(activity, KYApplication.getInstance().getResources().getString(R.string.error_msg_417), false);
				activity.postDelayedTask();
			}else if (code == 412) {
				activity.progressDialog = CommonUtils.showPromptDialog(activity, KYApplication.getInstance().getResources().getString(R.string.error_msg_412), false);
				activity.postDelayedTask();
			}
		}
	}
}
