/*
 * Receiver that BaseInterPhoneFragement registers for the sound request success action. It hides
 * that fragment's loading dialog whatever the intent carries.
 */
package com.norrilor.kypay.ui.fragements;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SoundSuccessReceiver extends BroadcastReceiver {

    final BaseInterPhoneFragement fragment;

    SoundSuccessReceiver(BaseInterPhoneFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.hideLoading();
    }
}
