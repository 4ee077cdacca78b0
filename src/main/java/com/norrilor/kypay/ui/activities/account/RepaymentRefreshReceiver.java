/*
 * Broadcast receiver whose only effect is hiding the fragment's loading indicator. The intent and
 * its extras are not read.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RepaymentRefreshReceiver extends BroadcastReceiver {
    final WithdrawRepaymentFragment fragment;

    RepaymentRefreshReceiver(WithdrawRepaymentFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        this.fragment.hideLoading();
    }
}
