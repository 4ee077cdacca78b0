/*
 * Reloads nothing: it closes the progress dialog and makes the voice hint icon clickable again,
 * ignoring the intent.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TransactionDetailRefreshReceiver extends BroadcastReceiver {
    final TransactionDetailActivity activity;
    
    TransactionDetailRefreshReceiver(TransactionDetailActivity a) {
        activity = a;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissProgressDialog();
        activity.voiceHintIcon.setClickable(true);
    }
}
