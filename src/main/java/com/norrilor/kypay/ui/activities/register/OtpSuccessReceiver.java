/*
 * Hides RegisterActivity's loading indicator and shows a short toast with the otp_get_success text
 * when its broadcast arrives. The intent's extras are not read.
 */
package com.norrilor.kypay.ui.activities.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class OtpSuccessReceiver extends BroadcastReceiver
{
    final RegisterActivity activity;

    OtpSuccessReceiver(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.hideLoading();
        ToastUtils.showShortToast(activity.getResources().getString(R.string.otp_get_success));
    }
}
