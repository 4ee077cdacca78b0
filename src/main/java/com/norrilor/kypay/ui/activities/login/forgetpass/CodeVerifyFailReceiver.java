/*
 * On a failed code check, stops the ForgetPassActivity loading indicator and shows a short
 * code_verification_fail toast, leaving the form as it is for another try.
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class CodeVerifyFailReceiver extends BroadcastReceiver {
    final ForgetPassActivity activity;

    CodeVerifyFailReceiver(ForgetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        ToastUtils.showShortToast(activity.getResources().getString(R.string.code_verification_fail));
    }
}
