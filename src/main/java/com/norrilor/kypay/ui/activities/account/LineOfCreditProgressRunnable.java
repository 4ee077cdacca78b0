/*
 * Steps the credit progress bar from 1 up to the activity's creditPercent, one step every 10 ms.
 * For example, a creditPercent of 60 gives 60 steps, about 0.6 seconds, during which the running
 * thread is blocked. A creditPercent of zero or less sets nothing.
 */
package com.norrilor.kypay.ui.activities.account;

class LineOfCreditProgressRunnable implements Runnable {

	final LineOfCreditActivity activity;

	LineOfCreditProgressRunnable(LineOfCreditActivity lineOfCreditActivity) {
		activity = lineOfCreditActivity;
	}

	@Override
	public void run() {
		for (int progress = 0; progress < activity.creditPercent;) {
			progress = progress + 1;
			activity.creditProgress.setProgress(progress);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
