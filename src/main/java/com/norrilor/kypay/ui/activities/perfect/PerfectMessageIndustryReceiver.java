/*
 * Handles com.kypay.industry.success for PerfectMessageActivity, loading the "industry" extra
 * according to the listType and listParam set before the request. Industry lists (KPC1001) and the
 * first-level region list (Region with "-1") go into items as a LinkedList under an industry or
 * location title. Any other case is a second-level region list stored in areaList, and a non-null
 * areaList is what makes onItemClick append the chosen entry to the address instead of requesting
 * another level.
 */
package com.norrilor.kypay.ui.activities.perfect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.adapter.IndustryAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

class PerfectMessageIndustryReceiver extends BroadcastReceiver {
    final PerfectMessageActivity activity;

    PerfectMessageIndustryReceiver(PerfectMessageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        if ("KPC1001".equals(activity.listType)) {
            activity.items = (LinkedList)intent.getSerializableExtra("industry");
            activity.listAdapter = new IndustryAdapter(activity.getApplicationContext(), activity.items, activity.listParam);
            activity.listView.setVisibility(View.VISIBLE);
            activity.titleText.setText(activity.getResources().getString(R.string.fill_info_top_industry));
        } else if ("Region".equals(activity.listType) && "-1".equals(activity.listParam)) {
            activity.items = (LinkedList)intent.getSerializableExtra("industry");
            activity.listAdapter = new IndustryAdapter(activity.getApplicationContext(), activity.items, activity.listParam);
            activity.listView.setVisibility(View.VISIBLE);
            activity.titleText.setText(activity.getResources().getString(R.string.fill_info_top_location));
        } else {
            activity.areaList = (ArrayList)intent.getSerializableExtra("industry");
            if (activity.areaList == null) {
                // With no extra, areaList stays null and the list hidden, and the previous adapter
                // is set again below.
                activity.listView.setVisibility(View.GONE);
            } else {
                activity.listAdapter = new IndustryAdapter(activity, activity.areaList, activity.listParam);
                activity.listView.setVisibility(View.VISIBLE);
                activity.listAdapter.notifyDataSetChanged();
            }
            activity.titleText.setText(activity.getResources().getString(R.string.fill_info_top_location));
        }
        activity.listView.setAdapter(activity.listAdapter);
    }
}
