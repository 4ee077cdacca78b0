/*
 * When the filter popup closes, sets the window alpha back to 1.0, fully opaque, and restores the
 * right title text to the transaction_right_filter string.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norrilor.kypay.R;

/**
 * 交易列表筛选弹框消失监听
 *
 */
class TransactionListPopupDismissListener implements PopupWindow.OnDismissListener {
    final TransactionListActivity activity;

    TransactionListPopupDismissListener(TransactionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        // The attributes must be written back with setAttributes; changing lp alone does not
        // update the window.
        activity.getWindow().setAttributes(lp);
        activity.rightTitleView.setText(activity.getResources().getString(R.string.transaction_right_filter));
    }
}
