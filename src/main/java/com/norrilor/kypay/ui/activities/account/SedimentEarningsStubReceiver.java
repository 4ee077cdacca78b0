package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps a SedimentEarningsActivity reference but takes no action on any broadcast.
 */
class SedimentEarningsStubReceiver extends BroadcastReceiver {
    final SedimentEarningsActivity activity;
    
    SedimentEarningsStubReceiver(SedimentEarningsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
