package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps a SedimentEarningsActivity reference but takes no action on any broadcast.
 */
class SedimentEarningsIdleReceiver extends BroadcastReceiver {
    final SedimentEarningsActivity activity;
    
    SedimentEarningsIdleReceiver(SedimentEarningsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
