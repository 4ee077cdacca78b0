/*
 * On the QR success broadcast it shows loading and queues a phone check between this user's stored
 * primary phone and the phoneNumber from the intent. For "pay" the stored phone goes first with
 * direction "out". For "receiver" the two phones swap places and the direction is "in". Any other
 * mode queues nothing.
 */
package com.norrilor.kypay.ui.qrcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.transaction.TransactionRequests;
import com.norrilor.kypay.util.CommonUtils;

class QrSuccessReceiver extends BroadcastReceiver {

    final CaptureActivity activity;

    QrSuccessReceiver(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String phoneNumber = intent.getStringExtra("phoneNumber");
        activity.showLoading();
        if ("pay".equalsIgnoreCase(activity.transactionMode)) {
            // The primary phone is read from preferences and passed through
            // CommonUtils.decodeWithTestKey before use; a missing key reads as "".
            KYApplication.getInstance().getRequestQueue()
                    .add(TransactionRequests.checkTransactionPhone(activity,
                            CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPrefs().getString("primary_phone", "")),
                            phoneNumber,
                            "out"));
        } else if ("receiver".equalsIgnoreCase(activity.transactionMode)) {
            KYApplication.getInstance().getRequestQueue()
                    .add(TransactionRequests.checkTransactionPhone(activity,
                            phoneNumber,
                            CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPrefs().getString("primary_phone", "")),
                            "in"));
        }
    }
}
