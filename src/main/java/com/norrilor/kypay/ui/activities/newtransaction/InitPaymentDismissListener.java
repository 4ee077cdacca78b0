/*
 * Popup dismiss listener for InitPaymentTransactionActivity that sets the window's alpha back to
 * 1, which makes it fully opaque.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.view.WindowManager;
import android.widget.PopupWindow;

class InitPaymentDismissListener implements PopupWindow.OnDismissListener {
    final InitPaymentTransactionActivity activity;

    InitPaymentDismissListener(InitPaymentTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        final WindowManager.LayoutParams attributes = activity.getWindow()
                .getAttributes();
        attributes.alpha = 1f;
        // The changed alpha reaches the window only when the attributes are set back here.
        activity.getWindow()
                .setAttributes(attributes);
    }
}
