/*
 * Handles the confirm button of the phone-already-registered dialog that RegisterCheckReceiver
 * builds. It closes that dialog through the receiver's activity, then opens LoginActivity with the
 * typed phone number in the extra already_register_phone.
 */
package com.norrilor.kypay.ui.activities.register;

import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.ui.activities.login.LoginActivity;

class AlreadyRegisteredLoginListener
    implements android.view.View.OnClickListener
{
    final RegisterCheckReceiver receiver;

    AlreadyRegisteredLoginListener(RegisterCheckReceiver registercheckreceiver)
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
            // Clearing the field tells later null checks that no dialog is showing.
            receiver.activity.dialog = null;
        }
        Intent intent = new Intent(receiver.activity.getApplicationContext(), LoginActivity.class);
        intent.putExtra("already_register_phone", receiver.activity.phoneEdit.getText().toString());
        receiver.activity.startActivity(intent);
    }
}
