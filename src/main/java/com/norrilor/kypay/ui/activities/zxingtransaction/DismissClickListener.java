/*
 * Closes the confirm activity's voice dialog on tap; unlike ConfirmClickListener, it sends no
 * request and starts no timer.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ZxingTransactionConfirmActivity activity;

    DismissClickListener(ZxingTransactionConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.voiceDialog.dismiss();
    }
}
