/*
 * Clears the drawn pattern when a message whose what is 1 arrives; LockPatternListener sends it
 * 500 ms after a wrong draw, and other codes are ignored.
 */
package com.norrilor.kypay.ui.activities.lockgesture;

import android.os.Handler;
import android.os.Message;

class LockPatternHandler extends Handler {
	
	final LockPatternActivity activity;
	LockPatternHandler(LockPatternActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				activity.lockPatternView.clearPattern();
				break;
		}
	}
}
