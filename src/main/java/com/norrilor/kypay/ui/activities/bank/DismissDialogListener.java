/*
 * Cancel button of the company authentication prompt; it dismisses alertDialog and sets it to
 * null, so a repeat click does nothing.
 */
package com.norrilor.kypay.ui.activities.bank;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	//构造器
	DismissDialogListener(MyBankActivity activity){ //所在Activity
		this.activity = activity;
	}

	//内部所在Activity
	final MyBankActivity activity;

	@Override
	public void onClick(View v) {
		if (activity.alertDialog != null) {
			activity.alertDialog.dismiss();
			activity.alertDialog = null;
		}
	}
}
