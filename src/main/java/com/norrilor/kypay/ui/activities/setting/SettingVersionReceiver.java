package com.norrilor.kypay.ui.activities.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class SettingVersionReceiver extends BroadcastReceiver {
    final SettingActivity activity;

    SettingVersionReceiver(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        activity.newVersionUrl = intent.getExtras().getString("location");
        activity.description = intent.getExtras().getString("description");
        if (intent.getExtras().getInt("productVersion", 0) != 0) {
            activity.remoteVersionCode = intent.getExtras().getInt("productVersion", 0);
            if (SettingActivity.getVersionCode(activity) < intent.getExtras().getInt("productVersion", 0)) {
                activity.unreadBadge.setVisibility(View.VISIBLE);
            } else {
                activity.unreadBadge.setVisibility(View.INVISIBLE);
            }
        }
    }
}
