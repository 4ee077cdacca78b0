/*
 * Runnable that calls dismissProgress on the given BaseActivity, so the dismissal can be posted
 * and run later.
 */
package com.norrilor.kypay.ui;

public final class DismissProgressTask implements Runnable {
  final BaseActivity activity;

  public DismissProgressTask(BaseActivity baseActivity) {
	  activity = baseActivity;
  }

  @Override
  public final void run()
  {
    activity.dismissProgress();
  }
}
