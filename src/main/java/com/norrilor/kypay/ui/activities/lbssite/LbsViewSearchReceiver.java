/*
 * Receiver for a successful shop search on the map screen: it hides the loading indicator, keeps
 * the broadcast's searchDataList on the activity, and draws markers from that list.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

class LbsViewSearchReceiver extends BroadcastReceiver {
    final LbsViewActivity activity;

    LbsViewSearchReceiver(LbsViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        // An unchecked cast from Serializable; the list stays on the activity so code that runs
        // later can read the same results.
        this.activity.shops = (List)intent.getSerializableExtra("searchDataList");
        this.activity.showShopMarkers(this.activity.shops);
    }
}
