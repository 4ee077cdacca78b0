/*
 * Hides loading on the confirm screen and shows a short verification-failed toast; it does not
 * touch the get-code view or any timer.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class VerifyFailedReceiver extends BroadcastReceiver {
    final ZxingTransactionConfirmActivity activity;

    VerifyFailedReceiver(ZxingTransactionConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        ToastUtils.showShortToast("验证码验证失败");
    }
}
