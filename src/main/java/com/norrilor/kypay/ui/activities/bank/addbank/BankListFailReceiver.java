/*
 * Handles the bank-list query failure broadcast by only hiding the list screen's loading
 * indicator, leaving the list unchanged.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BankListFailReceiver extends BroadcastReceiver {


    final BankListActivity activity;

    BankListFailReceiver(BankListActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
    }
}
