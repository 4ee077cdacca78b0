package com.norrilor.kypay.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Grows the touch area of a small view by the given number of pixels on every side, so its parent
 * passes touches near the view on to it. Posted to the parent, so it runs after layout, once the
 * view's bounds are known.
 */
class ViewActionTask implements Runnable {
	final View view;
	final int action;
	final View parent;

	ViewActionTask(View view, int action, View parent) {
		this.view = view;
		this.action = action;
		this.parent = parent;
	}

	@Override
	public void run() {
		Rect bounds = new Rect();
		view.getHitRect(bounds);
		bounds.left -= action;
		bounds.top -= action;
		bounds.right += action;
		bounds.bottom += action;
		parent.setTouchDelegate(new TouchDelegate(bounds, view));
	}
}
