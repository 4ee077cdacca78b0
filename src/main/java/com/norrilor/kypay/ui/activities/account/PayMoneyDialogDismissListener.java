/*
 * When a popup on the pay screen is dismissed, sets the window alpha back to 1, fully opaque; the
 * edited attributes take effect only once they are passed back to setAttributes.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PayMoneyDialogDismissListener implements PopupWindow.OnDismissListener {
    final PayMoneyActivity activity;
    
    PayMoneyDialogDismissListener(PayMoneyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes(); 
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
    }
}
