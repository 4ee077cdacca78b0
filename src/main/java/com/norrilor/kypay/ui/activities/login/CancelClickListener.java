/*
 * Closes and clears the shared login alert dialog when its cancel button is pressed, leaving the
 * login screen as it was.
 */
package com.norrilor.kypay.ui.activities.login;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final LoginFailReceiver failReceiver;

    CancelClickListener(LoginFailReceiver failReceiver) {
        this.failReceiver = failReceiver;
    }

    @Override
    public void onClick(View v) {
        if (LoginActivity.alertDialog != null) {
            LoginActivity.alertDialog.dismiss();
            LoginActivity.alertDialog = null;
        }

    }
}
