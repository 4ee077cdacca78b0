/*
 * Receives the broadcast for a failed sediment earnings load and answers it with a short toast
 * asking the user to check the network; the intent's contents are not read.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

/**
 * Tells the user that the sediment earnings could not be loaded.
 */
class SedimentEarningsStubReceiver extends BroadcastReceiver {
    final SedimentEarningsActivity activity;
    
    SedimentEarningsStubReceiver(SedimentEarningsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtils.showShortToast(activity.getResources().getString(R.string.please_check_network));
    }
}
