/*
 * Cancel button of the unbind dialog; it only calls dismissAlertDialog and does not reload the
 * list.
 */
package com.norrilor.kypay.ui.activities.bank;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	//构造器
	RefreshClickListener(MyBankActivity activity){
		this.activity = activity; //所在Activity
	}

	//内部所在Activity
	final MyBankActivity activity;

	@Override
	public void onClick(View v) {
		activity.dismissAlertDialog();

	}
}
