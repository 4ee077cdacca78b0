/*
 * Click handler that only dismisses CreateTransactionActivity's voice dialog, leaving the loading
 * state, requests and timers untouched.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final CreateTransactionActivity activity;

    DialogDismissClickListener(CreateTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onClick(View view) {
        this.activity.voiceDialog.dismiss();
    }
}
