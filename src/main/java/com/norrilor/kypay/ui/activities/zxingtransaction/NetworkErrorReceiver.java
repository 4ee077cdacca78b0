/*
 * Shows a short network-error toast whenever its broadcast arrives; onReceive never uses the
 * stored QR generator activity reference.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

//二维码点击刷新网络错误接收
class NetworkErrorReceiver extends BroadcastReceiver {
    final QrGeneratorActivity activity;

    NetworkErrorReceiver(QrGeneratorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtils.showShortToast("网络异常，请稍后再试！");
    }
}
