package com.norrilor.kypay.ui.activities.setting;

import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.util.CommonUtils;

class SettingDownloadClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingDownloadClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissProgressDialog();
        if (CommonUtils.isWifiConnected(activity)) {
            Intent intent = new Intent(activity, UpdateService.class);
            intent.putExtra("Key_App_Name", "heavenPie.apk");
            intent.putExtra("Key_Down_Url", activity.newVersionUrl);
            activity.startService(intent);
            return;
        }
        activity.showWifiDownloadDialog();
    }
}
