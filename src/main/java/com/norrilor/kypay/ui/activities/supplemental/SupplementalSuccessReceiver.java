/*
 * Handles the success broadcast for the supplemental agreement request. It hides the loading
 * indicator, starts TotalityActivity, then finishes the agreement activity so the user does not
 * return to it.
 */
package com.norrilor.kypay.ui.activities.supplemental;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.ui.activities.TotalityActivity;

/**
 * Description: 广播接收器
 *
 */
class SupplementalSuccessReceiver extends BroadcastReceiver {

    final SupplementalAgreementActivity activity;

    SupplementalSuccessReceiver(SupplementalAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();

        activity.startActivity(new Intent(activity.getApplicationContext(), TotalityActivity.class));

        activity.finish();

    }
}
