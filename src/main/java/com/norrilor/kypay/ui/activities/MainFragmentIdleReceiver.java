package com.norrilor.kypay.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for "com.kypay.serveraccount.fail"; keeps a MainFragment reference but takes no
 * action on the broadcast.
 */
class MainFragmentIdleReceiver extends BroadcastReceiver {
    final MainFragment fragment;

    MainFragmentIdleReceiver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
