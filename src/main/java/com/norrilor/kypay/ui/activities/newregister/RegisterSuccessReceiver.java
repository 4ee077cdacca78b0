package com.norrilor.kypay.ui.activities.newregister;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for com.kypay.register.success. onReceive does nothing, so the broadcast has no
 * visible effect.
 */
class RegisterSuccessReceiver extends BroadcastReceiver {
    final RegisterFinishFragment fragment;

    RegisterSuccessReceiver(RegisterFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
