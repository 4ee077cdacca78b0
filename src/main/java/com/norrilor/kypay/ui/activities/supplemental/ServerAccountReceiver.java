/*
 * Receives a local broadcast and hides the supplemental agreement screen's loading indicator; the
 * activity registers it for its server-account success action while resumed.
 */
package com.norrilor.kypay.ui.activities.supplemental;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Description: 获取服务器数据返回广播接收器
 *
 */
class ServerAccountReceiver extends BroadcastReceiver {

    final SupplementalAgreementActivity activity;

    ServerAccountReceiver(SupplementalAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
    }
}
