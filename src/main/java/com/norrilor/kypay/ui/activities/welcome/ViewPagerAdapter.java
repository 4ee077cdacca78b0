/*
 * Pager adapter that serves a fixed list of prebuilt views, adding the page at a position when
 * asked and removing it again on destroy.
 */
package com.norrilor.kypay.ui.activities.welcome;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/*
直接处理实例化和去除view用的额外代码。 
 */
public class ViewPagerAdapter extends PagerAdapter {
	final GuideActivity activity;
	// ViewPager页的缓存
	private ArrayList pages;

	public ViewPagerAdapter(GuideActivity activity, ArrayList pages) {
		this.activity = activity;
		this.pages = pages;
	}

	/*
	 * 返回ViewPager总页数。
	 */
	@Override
	public int getCount() {
		// A null list reports zero pages.
		return pages != null ? pages.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return view == object;
	}

	/* 将指定页加入ViewPager，并返回这个View */
	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	/* 从ViewPager中删除指定页 */
	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) pages.get(position));
	}

}
