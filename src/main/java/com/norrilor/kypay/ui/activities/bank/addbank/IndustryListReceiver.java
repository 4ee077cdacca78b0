/*
 * Shows the activity's picker list filled from the "industry" extra. When regionType is "Region"
 * and regionCode is "-1", the extra is cast to a LinkedList and kept in regionList; otherwise it
 * is cast to an ArrayList and kept in branchList. Both paths build a new IndustryAdapter with the
 * current regionCode and show the list under the fill_info_top_location title. The adapter is
 * attached last.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.adapter.IndustryAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

class IndustryListReceiver extends BroadcastReceiver {
    final CreateBankActivity activity;

    IndustryListReceiver(CreateBankActivity createbankactivity) {
        super(); 
        activity = createbankactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        // regionType and regionCode must be non-null here, since equals is called on them.
        if (activity.regionType.equals("Region")
                && activity.regionCode.equals("-1")) {
            activity.regionList = (LinkedList)intent.getSerializableExtra("industry");
            activity.regionAdapter = new IndustryAdapter(activity.getApplicationContext(), activity.regionList, activity.regionCode);
            activity.regionListView.setVisibility(View.VISIBLE);
            activity.titleView.setText(activity.getResources().getString(R.string.fill_info_top_location));
        } else {
            activity.branchList = (ArrayList)intent.getSerializableExtra("industry");
            activity.regionAdapter = new IndustryAdapter(activity.getApplicationContext(), activity.branchList, activity.regionCode);
            activity.regionListView.setVisibility(View.VISIBLE);
            activity.regionAdapter.notifyDataSetChanged();
            activity.titleView.setText(activity.getResources().getString(R.string.fill_info_top_location));
        }
        activity.regionListView.setAdapter(activity.regionAdapter);
    }
}
