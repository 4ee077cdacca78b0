package com.norrilor.kypay.ui.activities.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hides loading and then calls submit() again, so this broadcast always triggers another
 * submission.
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
        fragment.submit();
    }
}
