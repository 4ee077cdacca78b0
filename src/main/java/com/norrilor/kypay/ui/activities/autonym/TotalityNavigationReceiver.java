/*
 * On its broadcast, hides the loading indicator, starts TotalityActivity and finishes the current
 * authentication activity. This is the same navigation BankCertSuccessReceiver performs, but
 * without a toast.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.ui.activities.TotalityActivity;

/**
 * 返回整体导航
 */
class TotalityNavigationReceiver extends BroadcastReceiver {

    final NewPersonAuthenticationActivity activity;

    TotalityNavigationReceiver(NewPersonAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        Intent totalityIntent = new Intent(activity.getApplicationContext(), TotalityActivity.class);
        activity.startActivity(totalityIntent);
        activity.finish();
    }
}
