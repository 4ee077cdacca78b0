/*
 * Sends the user from the password fragment to LoginActivity whenever a broadcast arrives, first
 * hiding the fragment's loading indicator.
 */
package com.norrilor.kypay.ui.activities.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.ui.activities.login.LoginActivity;

class OpenLoginReceiver extends BroadcastReceiver
{
    final RegisterPasswordAffirmFragment fragment;

    OpenLoginReceiver(RegisterPasswordAffirmFragment registerpasswordaffirmfragment)
    {
        super();
        fragment = registerpasswordaffirmfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        fragment.hideLoading();
        Intent intent1 = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(intent1);
        // Finishing the host activity removes the registration screens, so pressing back does not
        // return to them.
        fragment.getActivity().finish();
    }
}
