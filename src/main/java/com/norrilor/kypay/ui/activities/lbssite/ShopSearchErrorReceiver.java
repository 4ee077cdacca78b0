/*
 * Handles a failed shop search broadcast. It hides the loading indicator, shows the empty-data
 * layout in place of the list, sets the results to null and shows a toast chosen by a network
 * check.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.CommonUtils;

class ShopSearchErrorReceiver extends BroadcastReceiver
{
	
	final ShopAddressListActivity activity;

	ShopSearchErrorReceiver(ShopAddressListActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		activity.hideLoading();
		activity.emptyDataLayout.setVisibility(View.VISIBLE);
		activity.listView.setVisibility(View.GONE);
		activity.searchResults = null;
		// A true result from checkNetworkAndPrompt gives the search_none message; false gives the
		// please_check_network message.
		if(CommonUtils.checkNetworkAndPrompt(activity))
		{
			Toast.makeText(activity, R.string.search_none, Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(activity, R.string.please_check_network, Toast.LENGTH_SHORT).show();
		}
	}

}
