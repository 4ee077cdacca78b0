/*
 * Moves from the details screen to the confirm screen when its broadcast arrives, carrying the
 * "transaction_id" extra over from the received intent.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DetailsToConfirmReceiver extends BroadcastReceiver {
    final ZxingTransactionDetailsActivity activity;

    DetailsToConfirmReceiver(ZxingTransactionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        Intent intent1 = new Intent(activity,
                ZxingTransactionConfirmActivity.class);
        intent1.putExtra("transaction_id", intent.getStringExtra("transaction_id"));
        activity.startActivity(intent1);
        // Finishing the details activity removes it from the back stack, so pressing Back on the
        // confirm screen skips it.
        activity.finish();
    }
}
