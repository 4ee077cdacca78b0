/*
 * Fills the industry picker when the industry list broadcast arrives. After hiding the loading
 * indicator, it acts only while the activity's industryCode is KPC1001. It copies the list from
 * the intent, wraps it in an IndustryAdapter with the current parent id, and shows the list view
 * under the industry title.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.adapter.IndustryAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 获取行业列表广播及处理
 */
class IndustryReceiver extends BroadcastReceiver {

    final NewPersonAuthenticationActivity activity;

    IndustryReceiver(NewPersonAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        if ("KPC1001".equals(activity.industryCode)) {
            // The extra must be a LinkedList; it is copied into a new ArrayList, and a missing
            // extra makes the ArrayList constructor throw.
            activity.industryList = new ArrayList((LinkedList) intent.getSerializableExtra("industry"));
            activity.industryAdapter = new IndustryAdapter(activity.getApplicationContext(), activity.industryList, activity.industryParentId);
            activity.industryListView.setVisibility(ListView.VISIBLE);
            activity.titleView.setText(activity.getResources().getString(R.string.fill_info_top_industry));
            activity.industryListView.setAdapter(activity.industryAdapter);
        }
    }
}
