/*
 * Closes the activity's alert dialog and sets the reference to null, so later null checks see no
 * open dialog and a second click does nothing.
 */
package com.norrilor.kypay.ui.activities.bank;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	//构造器
	CancelDialogListener(MyBankActivity activity) {
        this.activity=activity;
    }
    // 所在Activity
    final MyBankActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.alertDialog != null) {
            activity.alertDialog.dismiss();
            activity.alertDialog = null;
        }
    }
}
