/*
 * Broadcast receiver that hides the fragment's loading indicator and then pops the top entry of
 * the host activity's support fragment back stack. popBackStack is asynchronous, so the pop
 * happens after onReceive returns.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RepaymentPopBackReceiver extends BroadcastReceiver {
    final WithdrawRepaymentFragment fragment;

    RepaymentPopBackReceiver(WithdrawRepaymentFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        this.fragment.hideLoading();
        this.fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
