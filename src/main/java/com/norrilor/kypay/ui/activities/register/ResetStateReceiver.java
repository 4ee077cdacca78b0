package com.norrilor.kypay.ui.activities.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hides loading and then asks for the user info of the account just logged in.
 */
class ResetStateReceiver extends BroadcastReceiver
{
    final RegisterPasswordAffirmFragment fragment;

    ResetStateReceiver(RegisterPasswordAffirmFragment registerpasswordaffirmfragment)
    {
        super();
        fragment = registerpasswordaffirmfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        fragment.hideLoading();
        fragment.requestUserInfo();
    }
}
