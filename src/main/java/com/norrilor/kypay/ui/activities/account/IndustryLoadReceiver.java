/*
 * Fills the picker list on the profile screen when a level of industries or regions arrives. The
 * branch depends on the activity's currentType and currentParentCode. A KPC1001 type or a Region
 * root (parent "-1") stores the extra as listItems, and any other case stores it as subItems. Each
 * branch builds a new IndustryAdapter, shows or hides the list and sets the title; the adapter is
 * attached at the end.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.adapter.IndustryAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

class IndustryLoadReceiver extends BroadcastReceiver {

	IndustryLoadReceiver(ChangeUserMessageActivity activity) {
		this.activity = activity;
	}
	final ChangeUserMessageActivity activity;
	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		if ("KPC1001".equals(activity.currentType)) {
			// The extra is cast to LinkedList here but to ArrayList in the last branch, so the
			// sender must use the matching list type for each level or the cast throws.
			activity.listItems = (LinkedList) intent
					.getSerializableExtra("industry");
			activity.listAdapter = new IndustryAdapter(activity,
					activity.listItems, activity.currentParentCode);
			activity.listView.setVisibility(View.VISIBLE);
			activity.rightTitle.setVisibility(View.GONE);
			activity.titleView.setText(activity.getResources().getString(
					R.string.fill_info_top_industry));
		} else if ("Region".equals(activity.currentType)
				&& "-1".equals(activity.currentParentCode)) {
			activity.listItems = (LinkedList) intent
					.getSerializableExtra("industry");

			activity.listAdapter = new IndustryAdapter(activity,
					activity.listItems, activity.currentParentCode);
			activity.listView.setVisibility(View.VISIBLE);
			activity.rightTitle.setVisibility(View.GONE);
			activity.titleView.setText(activity.getResources().getString(
					R.string.fill_info_top_location));

		} else {
			activity.subItems = (ArrayList) intent
					.getSerializableExtra("industry");
			// A null sub-list hides the list and shows rightTitle. listAdapter then keeps its
			// earlier value, which the last line attaches again.
			if (activity.subItems == null) {
				activity.listView.setVisibility(View.GONE);
				activity.rightTitle.setVisibility(View.VISIBLE);
			} else {
				activity.listAdapter = new IndustryAdapter(activity,
						activity.subItems, activity.currentParentCode);
				activity.listView.setVisibility(View.VISIBLE);
				activity.rightTitle.setVisibility(View.GONE);
				activity.listAdapter.notifyDataSetChanged();
			}
			// Every case other than KPC1001 ends with the location title, including industry
			// sub-levels.
			activity.titleView.setText(activity.getResources().getString(
					R.string.fill_info_top_location));
		}
		activity.listView.setAdapter(activity.listAdapter);
	}
}
