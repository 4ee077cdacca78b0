package com.norrilor.kypay.ui.activities;

/**
 * Posted by postDelayedTask; when it runs, it hands the dismissal to the handler.
 */
class BaseActivityDelayedRunnable implements Runnable {

	final BaseActivity activity;

	BaseActivityDelayedRunnable(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(activity.defaultRequestCode);
	}
}
