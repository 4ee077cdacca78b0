package com.norrilor.kypay.ui.widgets;

/**
 * Told when a KeyboardLayout changes size, for instance when the soft keyboard opens or closes.
 */
public interface OnResizeListener {
	void onResize(int w, int h, int oldw, int oldh);
}
