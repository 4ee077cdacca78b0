/*
 * On the QR failure broadcast it shows a short toast only; it neither hides loading nor closes the
 * scanner.
 */
package com.norrilor.kypay.ui.qrcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class QrFailReceiver extends BroadcastReceiver {

    final CaptureActivity activity;

    QrFailReceiver(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtils.showShortToast("扫码失败");
    }
}
