/*
 * Ends the account information screen's loading indicator and swaps the bill list for the empty
 * view; the intent is never read, so every broadcast ends in the empty state.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class AccountInfoLoadedReceiver extends BroadcastReceiver {
    final AccountInfomationActivity activity;
    
    AccountInfoLoadedReceiver(AccountInfomationActivity a) {
        activity = a;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();

        activity.billListView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
    }
}
