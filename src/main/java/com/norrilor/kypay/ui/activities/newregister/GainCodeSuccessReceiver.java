/*
 * On com.kypay.gaincode.success, stops the NewRegisterActivity loading indicator and shows a short
 * otp_get_success toast; the button state is left to the countdown timer.
 */
package com.norrilor.kypay.ui.activities.newregister;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class GainCodeSuccessReceiver extends BroadcastReceiver {
    final NewRegisterActivity activity;

    GainCodeSuccessReceiver(NewRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        ToastUtils.showShortToast(activity.getResources().getString(R.string.otp_get_success));
    }
}
