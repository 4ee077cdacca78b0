/*
 * On the phone-check failure broadcast it hides the scanner's loading dialog and shows a short
 * toast, leaving the scanner open.
 */
package com.norrilor.kypay.ui.qrcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class PhoneFailReceiver extends BroadcastReceiver {

    final CaptureActivity activity;

    PhoneFailReceiver(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        ToastUtils.showShortToast("扫码验证手机失败");
    }
}
