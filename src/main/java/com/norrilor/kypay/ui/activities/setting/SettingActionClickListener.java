package com.norrilor.kypay.ui.activities.setting;

import android.view.View;

class SettingActionClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingActionClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissProgressDialog();
    }
}
