/*
 * Holds the child views of one shop_item row, so ShopAddressAdapter.getView can rebind a recycled
 * row without repeating findViewById lookups.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShopViewHolder
{
	TextView nameView;
	TextView introView;
	TextView distanceView;
	TextView addressView;
	ImageView typeIcon;
	LinearLayout callButton;
	LinearLayout goButton;

	final ShopAddressAdapter adapter;

	ShopViewHolder(ShopAddressAdapter adapter)
	{
		this.adapter = adapter;
	}
}
