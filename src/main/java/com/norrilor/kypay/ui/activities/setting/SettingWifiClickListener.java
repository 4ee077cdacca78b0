package com.norrilor.kypay.ui.activities.setting;

import android.content.Intent;
import android.view.View;

class SettingWifiClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingWifiClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissProgressDialog();
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        activity.startActivity(intent);
    }
}
