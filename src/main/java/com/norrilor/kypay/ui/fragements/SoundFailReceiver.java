/*
 * Receiver that BaseInterPhoneFragement registers for the sound request failure action. On any
 * such broadcast it hides that fragment's loading dialog and ignores the intent's contents.
 */
package com.norrilor.kypay.ui.fragements;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SoundFailReceiver extends BroadcastReceiver {

    final BaseInterPhoneFragement fragment;

    SoundFailReceiver(BaseInterPhoneFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.hideLoading();
    }
}
