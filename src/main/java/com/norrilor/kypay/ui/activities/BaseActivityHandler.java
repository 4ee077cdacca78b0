package com.norrilor.kypay.ui.activities;

import android.os.Handler;
import android.os.Message;

/**
 * The activity's handler: the delayed task's message (defaultRequestCode) closes the progress
 * dialog, and -1, which receivers send when a request has ended, closes every waiting dialog.
 */
class BaseActivityHandler extends Handler {

	final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.defaultRequestCode) {
			activity.dismissProgressDialog();
		} else if (msg.what == -1) {
			activity.dismissProgressDialog();
			activity.hideLoading();
		}
		super.handleMessage(msg);
	}
}
