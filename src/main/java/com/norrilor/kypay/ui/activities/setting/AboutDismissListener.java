package com.norrilor.kypay.ui.activities.setting;

import android.view.View;

class AboutDismissListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutDismissListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dg.dismiss();
    }
}
