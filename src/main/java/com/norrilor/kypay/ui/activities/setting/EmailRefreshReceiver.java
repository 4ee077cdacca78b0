package com.norrilor.kypay.ui.activities.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EmailRefreshReceiver extends BroadcastReceiver {
    final UpdateEmailActivity activity;

    EmailRefreshReceiver(UpdateEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
    }
}
