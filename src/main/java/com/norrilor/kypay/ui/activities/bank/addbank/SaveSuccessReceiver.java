/*
 * Hides loading and shows Update_Bank_success when the activity's flag is 1, or
 * Create_Bank_success for any other value. It then sends a local "CurrentDate" broadcast and
 * finishes the activity.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class SaveSuccessReceiver extends BroadcastReceiver {
    final CreateBankActivity activity;

    SaveSuccessReceiver(CreateBankActivity createbankactivity) {
        super();
        activity = createbankactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        if (1 == activity.flag) {
            ToastUtils.showShortToast(activity
                    .getString(R.string.Update_Bank_success));
        } else {
            ToastUtils.showShortToast(activity
                    .getString(R.string.Create_Bank_success));
        }
        // LocalBroadcastManager delivers this intent only to receivers registered with it inside
        // this app, and it is sent before finish() runs.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("CurrentDate"));
        activity.finish();
    }
}
