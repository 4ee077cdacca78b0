/*
 * Decides what each completed draw on LockPatternActivity means. With the lock flag set, it checks
 * the draw against the stored pattern. A match closes the screen, or in "changePassword" state
 * hands over to ChangeLockPatternActivity; a miss counts down remainingAttempts and ends at login
 * once they run out. With no lock set, it runs a two-draw setup and saves the pattern and sets the
 * flag when the repeat matches.
 */
package com.norrilor.kypay.ui.activities.lockgesture;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Toast;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.util.IntentFactory;

import java.util.List;

class LockPatternListener implements PatternListener {
	final LockPatternActivity activity;
	
	/**
	 * Encoded first draw during setup; it stays empty until then.
	 */
	String firstPattern;

	public LockPatternListener(LockPatternActivity activity) {
		this.activity = activity;
		firstPattern = "";
	}

	@Override
	public void onPatternStart() {

	}

	@Override
	public void onPatternDetected(List pattern) {
		if (LockFlagPreferences.isLockEnabled(activity)) {
			int status = activity.storage.checkPattern(pattern);
			// -1: no saved pattern
			if (status == -1) {

			} else if (status == 0) {
				// Starting from 4, the fifth wrong draw in a row finds 0 here and sends the user
				// to login with the lock flag cleared.
				if (activity.remainingAttempts == 0) {
					Toast.makeText(activity, 
							activity.getResources().getString(R.string.draw_over_please_login),
							Toast.LENGTH_SHORT).show();
					LockFlagPreferences.setLockFlag(activity, false);
					activity.startActivity(new Intent(activity,LoginActivity.class));
					activity.finish();
				} else {

					activity.lockPatternView
							.setDisplayMode(PatternDisplayMode.Wrong);
					activity.titleView.setText(activity.getResources().getString(R.string.next)
							+ activity.remainingAttempts +activity.getResources().getString(R.string.time));
					activity.remainingAttempts--;
					activity.titleView.setTextColor(Color.RED);
					// 增加一个500的延时动作再显示为标准状态
					activity.handler2.sendEmptyMessageDelayed(1, 500);
				}
			} else if (status == 1) {
				// 密码验证成功
				if ("changePassword".equals(activity.state)) {
					// Clearing the flag before opening ChangeLockPatternActivity makes that screen
					// skip old-pattern verification and go straight to drawing the new pattern.
					LockFlagPreferences.setLockFlag(activity, false);
					activity.startActivity(new Intent(activity, ChangeLockPatternActivity.class));
					activity.finish();
				} else {
					activity.lockPatternView.clearPattern();
					activity.finish();
				}
			}
		} else {
			if (!activity.firstTime) {

				// When a pattern is confirmed for the seconds time, we store it
				if (firstPattern.equals(activity.storage
						.encodePattern(pattern))) {
					activity.storage.savePattern(pattern);
					LockFlagPreferences.setLockFlag(activity, true);
					activity.lockPatternView.clearPattern();
					// 显示输入登录界面的条件是非更换密码
					if (!"changePassword".equals(activity.state)) {
						activity.startActivity(new Intent(activity,
								TotalityActivity.class));
					}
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
						// The mismatched repeat is cleared, but the first draw is kept, so the
						// next draw is compared against it again.
						activity.lockPatternView.clearPattern();
					}
				}
			} else {
				// The first draw is only remembered, and the grid is cleared for the confirming
				// draw.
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
