/*
 * Confirm handler of the voice hint dialog. It asks RegisterActivity to resend the code, restarts
 * the existing speechHelper timer, locks the code button and closes the dialog.
 */
package com.norrilor.kypay.ui.activities.register;

import android.view.View;

class ResendCodeListener
    implements android.view.View.OnClickListener
{
    final RegisterActivity activity;

    ResendCodeListener(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.resendCode();
        activity.speechHelper.start();
        activity.gainCodeButton.setClickable(false);
        activity.voiceHintDialog.dismiss();
    }
}
