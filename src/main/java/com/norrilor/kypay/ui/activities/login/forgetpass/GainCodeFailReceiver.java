/*
 * Handles the failed SMS-code broadcast for ForgetPassActivity by hiding the loading indicator and
 * showing the otp_get_faile toast; the countdown keeps running.
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class GainCodeFailReceiver extends BroadcastReceiver {

  final ForgetPassActivity activity;

  GainCodeFailReceiver(ForgetPassActivity forgetPassActivity) {
    activity = forgetPassActivity;
  }

  @Override
  public void onReceive(Context arg0, Intent arg1) {
    activity.hideLoading();
    ToastUtils.showShortToast(activity.getResources().getString(
        R.string.otp_get_faile));
  }
}
