/*
 * Turns horizontal flings into setup-screen navigation: flings slower than 100 are consumed
 * without action.
 */
package com.norrilor.kypay.ui.activities.welcome;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SetupGestureListener extends GestureDetector.SimpleOnGestureListener {
	final AbstractBaseSetupActivity activity;

	SetupGestureListener(AbstractBaseSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag;
		if (Math.abs(velocityX) < Math.abs(100)) {
			flag = true;
		} else {
			// Example: a fling from x=400 to x=250 travels 150 to the left and calls goNext;
			// travel under 100 px either way goes to the default handler.
			if (e1.getRawX() - e2.getRawX() > 100) {
				activity.goNext();
			} else if (e2.getRawX() - e1.getRawX() > 100) {
				activity.goPrevious();
			} else {
				flag = super.onFling(e1, e2, velocityX, velocityY);
				return flag;
			}
			flag = true;
		}
		return flag;
	}
}
