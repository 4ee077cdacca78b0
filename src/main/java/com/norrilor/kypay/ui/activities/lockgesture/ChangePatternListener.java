/*
 * Runs the change-pattern flow for ChangeLockPatternActivity. While a lock is stored and the old
 * pattern is not yet verified, each draw is checked against storage. After that, the first draw is
 * remembered and the next draw must repeat it. A matching repeat saves the pattern, sets the lock
 * flag and closes the activity. Wrong draws in both the check step and the repeat step count down
 * the activity's shared remainingAttempts, so earlier failures shrink the allowance left for later
 * steps.
 */
package com.norrilor.kypay.ui.activities.lockgesture;

import android.graphics.Color;
import android.widget.Toast;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.IntentFactory;

import java.util.List;

/**
 * Verifies the existing pattern while the lock flag is set; once it matches, or when no lock is
 * set, records a new pattern and asks for it again.
 */
class ChangePatternListener implements PatternListener {

	final ChangeLockPatternActivity activity;
	 /**
	  * Encoded form of the first draw of the new pattern; it stays empty until that draw.
	  */
	 String firstPattern;
	 /**
	  * Set once the existing pattern has been drawn correctly.
	  */
	 private boolean oldPatternVerified;
	public ChangePatternListener(ChangeLockPatternActivity activity) {
		this.activity = activity;
		firstPattern = "";
	}

	@Override
	public void onPatternStart() {
		
	}

	@Override
	public void onPatternDetected(List pattern) {
		// The lock flag is read again on every draw, not once at the start.
		if (!oldPatternVerified && LockFlagPreferences.isLockEnabled(activity)) {
			int status = activity.storage.checkPattern(pattern);
			// -1: no saved pattern
			if (status == -1) {

			} else if (status == 0) {
				
				// Starting from 4, wrong draws one to four show 4, 3, 2 and 1 and count down. The
				// fifth wrong draw finds 0, clears the lock flag and closes the screen.
				if (activity.remainingAttempts == 0) {
					Toast.makeText(activity, 
							activity.getResources().getString(R.string.draw_over_please_login),
							Toast.LENGTH_SHORT).show();
					LockFlagPreferences.setLockFlag(activity, false);
					activity.finish();
				} else {
					activity.lockPatternView
							.setDisplayMode(PatternDisplayMode.Wrong);
					activity.titleView.setText(activity.getResources().getString(R.string.next)
							+ activity.remainingAttempts +activity.getResources().getString(R.string.time));
					activity.remainingAttempts--;
					activity.titleView.setTextColor(Color.RED);
				}
			} else if (status == 1) {
				Toast.makeText(activity, activity.getResources().getString(R.string.welcome_add_dianfubao),
						Toast.LENGTH_SHORT).show();
				activity.lockPatternView.clearPattern();
				oldPatternVerified = true;
				// firstTime is reset so the next draw is taken as the first entry of the new
				// pattern.
				activity.firstTime = true;
				activity.titleView.setText(activity.getResources().getString(R.string.setting_gestures_password));
			}
		} else {
			if (!activity.firstTime) {

				// When a pattern is confirmed for the seconds time, we store it
				if (firstPattern.equals(activity.storage
						.encodePattern(pattern))) {
					Toast.makeText(activity, activity.getResources().getString(R.string.setting_password_success),
							Toast.LENGTH_SHORT).show();
					activity.storage.savePattern(pattern);
					LockFlagPreferences.setLockFlag(activity, true);
					activity.lockPatternView.clearPattern();
					activity.finish();
				} else {
					if (activity.remainingAttempts == 0) {
						activity.titleView.setText(activity.getResources().getString(R.string.please_anew_login));
						activity.lockPatternView.clearFocus();
						activity.titleView.setTextColor(Color.RED);
						activity.startActivity(IntentFactory.loginIntent(activity));
						LockFlagPreferences.setLockFlag(activity, false);
						activity.finish();
						
					} else {
						activity.titleView.setText(activity.getResources().getString(R.string.password_mistake_input_number)
								+ activity.remainingAttempts+activity.getResources().getString(R.string.time));
						activity.remainingAttempts--;
						activity.titleView.setTextColor(Color.RED);
					}
				}
			} else {
				// The first draw is kept only in memory; nothing is saved until the repeat
				// matches.
				firstPattern = activity.storage.encodePattern(pattern);
				activity.titleView.setText(activity.getResources().getString(R.string.draw_password));
				activity.lockPatternView.clearPattern();
				activity.firstTime = false;
			}
		}
	}

	@Override
	public void onPatternCleared() {

	}

	@Override
	public void onPatternCellAdded(List pattern) {

	}

}
