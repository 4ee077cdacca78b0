package com.norrilor.kypay.ui.activities.setting;

import android.view.View;

class SettingItemClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissProgressDialog();
    }
}
