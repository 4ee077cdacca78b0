/*
 * Runs when the frozen-capital popup closes. It resets the window alpha to fully opaque (1f) and
 * relabels the activity's description toggle with its "open" text.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norrilor.kypay.R;

class FrozenCapitalDismissListener implements PopupWindow.OnDismissListener {

	final FrozenCapitalActivity activity;

	FrozenCapitalDismissListener(FrozenCapitalActivity frozenCapitalActivity) {
		activity = frozenCapitalActivity;
	}

	@Override
	public void onDismiss() {
		final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
		activity.descriptionToggle.setText(activity.getResources().getString(R.string.frozen_capital_description_open));
	}
}
