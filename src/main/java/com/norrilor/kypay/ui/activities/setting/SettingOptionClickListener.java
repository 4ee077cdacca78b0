package com.norrilor.kypay.ui.activities.setting;

import android.view.View;

class SettingOptionClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingOptionClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissProgressDialog();
    }
}
