/*
 * On com.kypay.gaincode.fail, stops the NewRegisterActivity loading indicator and shows a short
 * otp_get_faile toast; it leaves any running countdown alone.
 */
package com.norrilor.kypay.ui.activities.newregister;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class GainCodeFailReceiver extends BroadcastReceiver {
    final NewRegisterActivity activity;

    GainCodeFailReceiver(NewRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        ToastUtils.showShortToast(activity.getResources().getString(R.string.otp_get_faile));
    }
}
