/*
 * Cancel-button handler for the dialog that RegisterCheckReceiver shows. It closes the activity's
 * dialog if one is open and clears the field, and the user stays on the registration screen.
 */
package com.norrilor.kypay.ui.activities.register;

import android.view.View;

class DismissDialogListener
    implements android.view.View.OnClickListener
{
    final RegisterCheckReceiver receiver;

    DismissDialogListener(RegisterCheckReceiver registercheckreceiver)
    {
        super();
        receiver = registercheckreceiver;
    }

    @Override
    public void onClick(View view)
    {
        if (receiver.activity.dialog != null)
        {
            receiver.activity.dialog.dismiss();
            receiver.activity.dialog = null;
        }
    }
}
