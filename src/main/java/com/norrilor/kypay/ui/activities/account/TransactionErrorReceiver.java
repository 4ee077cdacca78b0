/*
 * Routes an error broadcast on the transaction detail screen: the progress dialog is always closed
 * first, and only then is the response_error_code extra checked and passed on to
 * handleErrorResponse.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TransactionErrorReceiver extends BroadcastReceiver {
    final TransactionDetailActivity activity;
    
    TransactionErrorReceiver(TransactionDetailActivity a) {
        activity = a;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissProgressDialog();
        String mError = intent.getStringExtra("response_error_code");
        // Null or empty error codes are ignored. Any other code goes to handleErrorResponse.
        if (null != mError && mError.length() > 0) {
            activity.handleErrorResponse(mError);
        }
    }
}
