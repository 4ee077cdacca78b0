/*
 * Handles the confirm button of the no-network dialog built by CommonUtils.checkNetworkAndPrompt.
 * It dismisses the shared CommonUtils.currentDialog, then opens the system Wi-Fi settings screen
 * from the stored activity.
 */
package com.norrilor.kypay.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class WifiSettingsClickListener implements View.OnClickListener {
    final Activity activity;

    WifiSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.currentDialog.dismiss();
        activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }
}
