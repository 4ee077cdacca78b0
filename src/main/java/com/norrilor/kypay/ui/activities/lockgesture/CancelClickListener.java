package com.norrilor.kypay.ui.activities.lockgesture;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	CancelClickListener(LockPatternActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	final LockPatternActivity activity;

	@Override
	public void onClick(View v)
	{
		// Only closes the dialog; the lock screen stays open.
		activity.dismissProgressDialog();
	}

}
