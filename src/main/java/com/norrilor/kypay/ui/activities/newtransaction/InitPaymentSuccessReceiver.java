/*
 * Handles the broadcast for a successful payment initiation: it hides the loading indicator, opens
 * CreateTransactionActivity and finishes InitPaymentTransactionActivity.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InitPaymentSuccessReceiver extends BroadcastReceiver {
    final InitPaymentTransactionActivity activity;

    InitPaymentSuccessReceiver(InitPaymentTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        Intent toCheckActivity = new Intent(activity, CreateTransactionActivity.class);
        activity.startActivity(toCheckActivity);
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        activity.finish();
    }
}
