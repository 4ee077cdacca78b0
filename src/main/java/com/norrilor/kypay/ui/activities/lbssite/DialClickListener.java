/*
 * Opens the phone dialer with one shop's number filled in when a row's call button is tapped;
 * ShopAddressAdapter creates a new instance each time it binds a row.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norrilor.kypay.model.ShopInfo;

class DialClickListener implements View.OnClickListener
{

	final ShopAddressAdapter adapter;
	final ShopInfo shop;

	DialClickListener(ShopAddressAdapter adapter, ShopInfo shop)
	{
		this.adapter = adapter;
		this.shop = shop;
	}

	@Override
	public void onClick(View v)
	{
		// ACTION_DIAL only shows the number in the dialer, so no call is placed until the user
		// confirms it there.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop.getPhone()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.activity.startActivity(intent);
	}
}
