/*
 * Hides RegisterActivity's loading indicator whenever a broadcast reaches it; neither the intent
 * nor the context is read.
 */
package com.norrilor.kypay.ui.activities.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HideProgressReceiver extends BroadcastReceiver
{
    final RegisterActivity activity;

    HideProgressReceiver(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.hideLoading();
    }
}
