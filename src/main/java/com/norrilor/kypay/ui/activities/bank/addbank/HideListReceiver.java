/*
 * Hides the loading indicator, then, only while the region list is visible, hides the list and
 * puts back titleStr, undoing the title that IndustryListReceiver sets when it shows the list.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class HideListReceiver extends BroadcastReceiver {
    final CreateBankActivity activity;

    HideListReceiver(CreateBankActivity createbankactivity) {
        super();
        activity = createbankactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        if (activity.regionListView.getVisibility() == View.VISIBLE) {
            activity.regionListView.setVisibility(View.GONE);
            activity.titleView.setText(activity.titleStr);
        }
    }
}
