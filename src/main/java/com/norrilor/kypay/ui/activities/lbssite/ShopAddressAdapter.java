/*
 * Shows the shop search results held by ShopAddressListActivity as a list, one shop_item row per
 * entry. The adapter keeps no list of its own: getCount and getView read activity.searchResults
 * directly, so replacing or nulling that field changes what the list shows on its next refresh.
 * Each row caches its child views in a ShopViewHolder stored as the view's tag. Each bind also
 * gives the row new DialClickListener and NavigateClickListener instances tied to its shop.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.model.ShopInfo;

class ShopAddressAdapter extends BaseAdapter
{

	final ShopAddressListActivity activity;

	ShopAddressAdapter(ShopAddressListActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		// A null list and an empty list both count as zero rows, which covers the null that
		// ShopSearchErrorReceiver sets.
		if(null != activity.searchResults && 0 < activity.searchResults.size())
		{
			return activity.searchResults.size();
		}
		else
		{
			return 0;
		}
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ShopViewHolder viewHolder = null;
		// A new row is inflated and its views looked up only once; a recycled row reuses the
		// holder kept in its tag.
		if(convertView == null)
		{
			convertView = View.inflate(activity, R.layout.shop_item, null);
			viewHolder = new ShopViewHolder(this);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_shop_name);
			viewHolder.introView = (TextView)convertView.findViewById(R.id.tv_intro);
			viewHolder.distanceView = (TextView)convertView.findViewById(R.id.tv_distance);
			viewHolder.addressView = (TextView)convertView.findViewById(R.id.tv_address);
			viewHolder.typeIcon = (ImageView)convertView.findViewById(R.id.iv_shop_type);
			viewHolder.callButton = (LinearLayout)convertView.findViewById(R.id.ll_call);
			viewHolder.goButton = (LinearLayout)convertView.findViewById(R.id.ll_go);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ShopViewHolder)convertView.getTag();
		}
		ShopInfo shop = (ShopInfo)activity.searchResults.get(position);
		viewHolder.nameView.setText(shop.getName());
		String showText = shop.getIntro();
		if(TextUtils.isEmpty(showText))
		{
			viewHolder.introView.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.introView.setVisibility(View.VISIBLE);
			viewHolder.introView.setText(showText);
		}
		// The distance is shown with "km" appended and no space, so 1.5 gives "1.5km".
		viewHolder.distanceView.setText(shop.getDistance() + "km");
		viewHolder.addressView.setText(activity.getResources().getString(R.string.shop_address)
				+ " "
				+ shop.getAddress());
		// A shopType of 1 picks the shop's main type code for the icon; any other value uses the
		// sub-type code.
		String code = (1 == activity.shopType)
				? shop.getTypeCode()
				: shop.getSubTypeCode();
		activity.setTypeImage(viewHolder.typeIcon, code);
		// Listeners are replaced on every bind, so a recycled row never acts on the shop it showed
		// before.
		viewHolder.callButton.setOnClickListener(new DialClickListener(this, shop));
		viewHolder.goButton.setOnClickListener(new NavigateClickListener(this, shop));
		return convertView;
	}
}
