/*
 * When the payment-way popup is dismissed, this listener resets the details activity's window
 * alpha to fully opaque, undoing the 0.4 dimming applied when the popup opens.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.view.WindowManager;
import android.widget.PopupWindow;

class WindowAlphaRestorer implements PopupWindow.OnDismissListener {
	final ZxingTransactionDetailsActivity activity;

	WindowAlphaRestorer(
			ZxingTransactionDetailsActivity zxingTransactionDetailsActivity) {
		activity = zxingTransactionDetailsActivity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
	}

}
