/*
 * On the gain-id success broadcast it only hides ForgetPassActivity's loading indicator and reads
 * nothing from the intent.
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GainIdSuccessReceiver extends BroadcastReceiver {

  final ForgetPassActivity activity;

  GainIdSuccessReceiver(ForgetPassActivity forgetPassActivity) {
    activity = forgetPassActivity;
  }

  @Override
  public void onReceive(Context arg0, Intent arg1) {
    activity.hideLoading();
  }
}
