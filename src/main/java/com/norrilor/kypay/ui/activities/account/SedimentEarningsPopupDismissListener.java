/*
 * Undoes the dimming of the sediment earnings screen when its popup closes: the window's alpha is
 * set back to 1.0 and the attributes are written back, which is what makes the change visible.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.WindowManager;
import android.widget.PopupWindow;

class SedimentEarningsPopupDismissListener implements PopupWindow.OnDismissListener {
    final SedimentEarningsActivity activity;
    
    SedimentEarningsPopupDismissListener(SedimentEarningsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }
}
