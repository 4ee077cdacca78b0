/*
 * Handles the gain-id failure broadcast after a phone lookup by hiding the loading indicator and
 * asking for a correct phone with the please_input_correct_phone toast.
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class GainIdFailReceiver extends BroadcastReceiver {

  final ForgetPassActivity activity;

  GainIdFailReceiver(ForgetPassActivity forgetPassActivity) {
    activity = forgetPassActivity;
  }

  @Override
  public void onReceive(Context arg0, Intent arg1) {
    activity.hideLoading();
    ToastUtils
        .showShortToast(activity.getResources().getString(
            R.string.please_input_correct_phone));
  }
}
