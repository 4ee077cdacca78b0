/*
 * Restores the pay screen to full opacity when a popup closes, by setting alpha 1.0 on the
 * window's layout attributes and writing them back with setAttributes.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PayMoneyPopupDismissListener implements PopupWindow.OnDismissListener {
    final PayMoneyActivity activity;
    
    PayMoneyPopupDismissListener(PayMoneyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }
}
