/*
 * Fills NewPerfectMessageActivity's option list from a broadcast's "industry" extra, choosing the
 * target field, adapter and title from the activity's categoryKey and parentId. A KPC1001 key, or
 * a Region key with parentId "-1", loads a LinkedList into items and shows the list. Every other
 * case loads an ArrayList into subItems and hides the list when that extra is absent. The receiver
 * reads and writes the activity's fields directly, so categoryKey and parentId must hold the
 * values for the pending request when the broadcast arrives.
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

class PerfectIndustryReceiver extends BroadcastReceiver {
    final NewPerfectMessageActivity activity;

    PerfectIndustryReceiver(NewPerfectMessageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        if ("KPC1001".equals(activity.categoryKey)) {
            activity.items = (LinkedList)intent.getSerializableExtra("industry");
            activity.listAdapter = new IndustryAdapter(activity.getApplicationContext(), activity.items, activity.parentId);
            activity.listView.setVisibility(View.VISIBLE);
            activity.titleText.setText(activity.getResources().getString(R.string.fill_info_top_industry));
        } else if ("Region".equals(activity.categoryKey) && "-1".equals(activity.parentId)) {
            activity.items = (LinkedList)intent.getSerializableExtra("industry");
            activity.listAdapter = new IndustryAdapter(activity.getApplicationContext(), activity.items, activity.parentId);
            activity.listView.setVisibility(View.VISIBLE);
            activity.titleText.setText(activity.getResources().getString(R.string.fill_info_top_location));
        } else {
            // A missing extra leaves subItems null and the list hidden, but listAdapter keeps
            // whatever it held before, and that adapter is still passed to setAdapter below.
            activity.subItems = (ArrayList)intent.getSerializableExtra("industry");
            if (activity.subItems == null) {
                activity.listView.setVisibility(View.GONE);
            } else {
                activity.listAdapter = new IndustryAdapter(activity, activity.subItems, activity.parentId);
                activity.listView.setVisibility(View.VISIBLE);
                activity.listAdapter.notifyDataSetChanged();
            }
            activity.titleText.setText(activity.getResources().getString(R.string.fill_info_top_location));
        }
        activity.listView.setAdapter(activity.listAdapter);
    }
}
