/*
 * Receiver for a successful shop search on the list screen: it hides the loading indicator, shows
 * the list in place of the empty view, keeps the broadcast's searchDataList on the activity, and
 * then refreshes the adapter or, on the first result, creates it and attaches it.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

class ShopSearchReceiver extends BroadcastReceiver {
    final ShopAddressListActivity activity;

    ShopSearchReceiver(ShopAddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        this.activity.emptyDataLayout.setVisibility(View.GONE);
        this.activity.listView.setVisibility(View.VISIBLE);
        this.activity.searchResults = (List) intent.getSerializableExtra("searchDataList");
        // The adapter is created only once, so later results just replace searchResults and notify
        // it.
        if (this.activity.adapter != null) {
            this.activity.adapter.notifyDataSetChanged();
        } else {
            this.activity.adapter = new ShopAddressAdapter(activity);
            this.activity.listView.setAdapter(this.activity.adapter);
        }
    }
}
