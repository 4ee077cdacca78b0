/*
 * Handles the confirm button of the repeated-failure dialog. It closes the shared dialog, then
 * opens the forgotten-password screen and passes along the account typed so far.
 */
package com.norrilor.kypay.ui.activities.login;

import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.ui.activities.login.forgetpass.ForgetPassActivity;

class ForgetPassClickListener implements View.OnClickListener {
    final LoginFailReceiver failReceiver;

    ForgetPassClickListener(LoginFailReceiver failReceiver) {
        this.failReceiver = failReceiver;
    }

    @Override
    public void onClick(View v) {
        if (LoginActivity.alertDialog != null) {
            LoginActivity.alertDialog.dismiss();
            LoginActivity.alertDialog = null;
        }

        Intent forgetIntent = new Intent(failReceiver.activity.getApplicationContext(), ForgetPassActivity.class);
        // Only an 11-character account is passed as the "forget_password" extra; for example, 10
        // characters opens the screen with nothing prefilled.
        if (failReceiver.activity.usernameEdit.getText().toString().length() == 11) {
            forgetIntent.putExtra("forget_password", failReceiver.activity.usernameEdit
                    .getText().toString());
        }
        failReceiver.activity.startActivity(forgetIntent);
    }
}
