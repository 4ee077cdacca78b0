/*
 * Dismiss listener for a popup on InitCollectionTransactionActivity that sets the window's alpha
 * back to 1.0, making the window fully opaque once the popup closes.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final InitCollectionTransactionActivity activity;

    PopupDismissListener(InitCollectionTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.alpha = 1.0F;
        // The changed attributes must be set back on the window for the new alpha to take effect.
        this.activity.getWindow().setAttributes(attributes);
    }
}
