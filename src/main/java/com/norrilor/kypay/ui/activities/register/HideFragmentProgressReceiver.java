/*
 * Turns any broadcast it receives into a hideLoading call on its RegisterPasswordAffirmFragment,
 * so the fragment's progress indicator ends; the intent contents are ignored.
 */
package com.norrilor.kypay.ui.activities.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HideFragmentProgressReceiver extends BroadcastReceiver
{
    final RegisterPasswordAffirmFragment fragment;

    HideFragmentProgressReceiver(RegisterPasswordAffirmFragment registerpasswordaffirmfragment)
    {
        super();
        fragment = registerpasswordaffirmfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        fragment.hideLoading();
    }
}
