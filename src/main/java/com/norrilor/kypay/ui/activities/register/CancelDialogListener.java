/*
 * Closes the activity's voice hint dialog when its cancel button is clicked, and does nothing
 * else.
 */
package com.norrilor.kypay.ui.activities.register;

import android.view.View;

class CancelDialogListener
    implements android.view.View.OnClickListener
{
    final RegisterActivity activity;

    CancelDialogListener(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.voiceHintDialog.dismiss();
    }
}
