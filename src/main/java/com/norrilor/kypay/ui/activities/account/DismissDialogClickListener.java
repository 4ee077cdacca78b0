/*
 * Click handler that only dismisses the activity's voiceHintDialog.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

	DismissDialogClickListener(ExtractMoneyActivity activity) {
		this.activity = activity;
	}
	final ExtractMoneyActivity activity;
	
	@Override
	public void onClick(View v) {
		activity.voiceHintDialog.dismiss();
	}
}
