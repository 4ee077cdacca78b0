/*
 * Base for setup screens that move forward and back either through the next and pre button
 * handlers or through horizontal flings; onCreate builds the gesture detector before calling the
 * subclass's initViews.
 */
package com.norrilor.kypay.ui.activities.welcome;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norrilor.kypay.ui.activities.BaseActivity;

public abstract class AbstractBaseSetupActivity extends BaseActivity {
	private GestureDetector gestureDetector;

	public abstract void initViews();

	/**
	 * 点击"下一个"跳转动作
	 */
	public abstract void goNext();

	/**
	 * 点击"上一个"跳转动作
	 */
	public abstract void goPrevious();

	public void next(View view) {
		goNext();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.gestureDetector = new GestureDetector(getApplicationContext(),
				new SetupGestureListener(this));
		initViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored; the superclass still decides whether the touch was
		// consumed.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	public void pre(View view) {
		goPrevious();
	}

}
