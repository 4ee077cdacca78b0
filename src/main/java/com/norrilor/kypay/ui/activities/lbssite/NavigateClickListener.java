/*
 * Starts navigation to one shop's coordinates when a row's go button is tapped, handing them to
 * the list activity's openNavigation.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.view.View;

import com.norrilor.kypay.model.ShopInfo;

class NavigateClickListener implements View.OnClickListener
{

	final ShopAddressAdapter adapter;
	final ShopInfo shop;

	NavigateClickListener(ShopAddressAdapter adapter, ShopInfo shop)
	{
		this.adapter = adapter;
		this.shop = shop;
	}

	@Override
	public void onClick(View v)
	{
		// The coordinates are converted when the button is tapped, not when the row is bound.
		double des_latitude = Double.valueOf(shop.getLatitude());
		double des_longitude = Double.valueOf(shop.getLongitude());
		adapter.activity.openNavigation(des_latitude, des_longitude);
	}
}
