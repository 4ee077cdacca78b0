package com.norrilor.kypay.ui.activities.newregister;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for com.kypay.register.fail. onReceive does nothing, so the broadcast has no visible
 * effect.
 */
class RegisterFailReceiver extends BroadcastReceiver {
    final RegisterFinishFragment fragment;

    RegisterFailReceiver(RegisterFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
