/*
 * Hides the amount-setting screen's loading indicator whenever its broadcast arrives; the intent
 * and context are not read.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HideProgressReceiver extends BroadcastReceiver {
    final SettingMoneyActivity activity;

    HideProgressReceiver(SettingMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
    }
}
