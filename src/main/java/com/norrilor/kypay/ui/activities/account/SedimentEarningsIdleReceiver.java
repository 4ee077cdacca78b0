package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the month's sediment earnings: the total in the label, one row per earning in the list.
 */
class SedimentEarningsIdleReceiver extends BroadcastReceiver {
    final SedimentEarningsActivity activity;
    
    SedimentEarningsIdleReceiver(SedimentEarningsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.sedimentEarningsText.setText(intent.getStringExtra("bonusFunds"));
        // A new adapter each time, so a reload replaces the rows instead of appending to them.
        SedimentEarningsAdapter adapter = new SedimentEarningsAdapter(activity);
        adapter.addItems(intent.getStringArrayListExtra("earningsList"));
        activity.earningsListView.setAdapter(adapter);
    }
}
