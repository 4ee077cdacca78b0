package com.norrilor.kypay.ui.activities.newregister;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for com.kypay.register.success. Ends the loading and closes the register screen, so
 * the user is back on the login screen that opened it.
 */
class RegisterSuccessReceiver extends BroadcastReceiver {
    final RegisterFinishFragment fragment;

    RegisterSuccessReceiver(RegisterFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        fragment.getActivity().finish();
    }
}
