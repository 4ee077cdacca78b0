package com.norrilor.kypay.ui.activities.setting;

import android.view.View;

class SettingRowClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingRowClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissProgressDialog();
    }
}
