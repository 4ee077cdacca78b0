/*
 * When its broadcast arrives, opens the transaction details screen with a bundle holding the
 * account list, the entered amount ("money") and the description ("describe"), plus push_status
 * true. It then finishes the amount-setting screen.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class TransactionDetailsReceiver extends BroadcastReceiver {
    final SettingMoneyActivity activity;

    TransactionDetailsReceiver(SettingMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        Intent zxingIntent = new Intent(activity, ZxingTransactionDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("accountList", activity.accountList);
        // Values are read from the input fields at broadcast time, so edits made after the request
        // was sent are still forwarded.
        bundle.putString("money", activity.amountInput.getText()
                .toString());
        bundle.putString("describe", activity.remarkInput.getText()
                .toString());
        zxingIntent.putExtra("push_status", true);
        zxingIntent.putExtras(bundle);
        activity.startActivity(zxingIntent);
        activity.finish();
    }
}
