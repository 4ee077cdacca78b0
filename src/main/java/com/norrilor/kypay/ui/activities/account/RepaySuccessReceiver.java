/*
 * Handles a successful repayment on the pay screen: it hides loading, toasts the confirmation
 * text, opens the transaction list and finishes the pay screen.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.ToastUtils;

class RepaySuccessReceiver extends BroadcastReceiver {
    final PayMoneyActivity activity;
    
    RepaySuccessReceiver(PayMoneyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        ToastUtils.showShortToast(activity.getResources().getString(R.string.inform_tran_prayback));
        // The list intent is built from the broadcast's context rather than from the activity.
        activity.startActivity(IntentFactory.transactionListIntent(context));
        activity.finish();
    }
}
