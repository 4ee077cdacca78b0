/*
 * On the push success broadcast it hides loading, opens the transaction details screen with
 * push_status true plus the scanned money and describe, and finishes the scanner.
 */
package com.norrilor.kypay.ui.qrcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrilor.kypay.ui.activities.zxingtransaction.ZxingTransactionDetailsActivity;

class PushSuccessReceiver extends BroadcastReceiver {

    final CaptureActivity activity;

    PushSuccessReceiver(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();

        Intent intentDetails = new Intent(activity, ZxingTransactionDetailsActivity.class);

        intentDetails.putExtra("push_status", true);
        intentDetails.putExtra("money", activity.money);
        intentDetails.putExtra("describe", activity.describe);
        Bundle bundle = new Bundle();
        // accountList is whatever PhoneSuccessReceiver last stored, and it stays null if no phone
        // check succeeded in this activity.
        bundle.putSerializable("accountList", activity.accountList);
        intentDetails.putExtras(bundle);
        activity.startActivity(intentDetails);
        activity.finish();
    }
}
