/*
 * First-run guide of four inflated pages in a ViewPager with a row of indicator dots, where the
 * disabled dot marks the current page. onCreate inflates the pages, then wires the adapter and the
 * dots; tapping a dot or swiping keeps the pager and the dots in step. The guide is left either
 * through the last page's button or by an extra drag on the last page, and both paths set
 * isSplashToggle and open the login screen.
 */
package com.norrilor.kypay.ui.activities.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.login.LoginActivity;

import java.util.ArrayList;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private ViewPagerAdapter PagerAdapter;
	private View page1, page2, page3, page4;
	private ViewPager viewPager;
	private LinearLayout pointContainer;
	private ImageView[] pointViews;
	private int currentPoint;
	private ArrayList pages;
	/**
	 * Records whether the latest drag ended in a settle animation; it stays false when a drag on
	 * the last page ends without moving to another page.
	 */
	boolean isSettling = false;

	private void initPages() {

		LayoutInflater inflater = LayoutInflater.from(this);

		page1 = inflater.inflate(R.layout.guide_page1, null);
		page2 = inflater.inflate(R.layout.guide_page2, null);
		page3 = inflater.inflate(R.layout.guide_page3, null);
		page4 = inflater.inflate(R.layout.guide_page4, null);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		pages = new ArrayList();
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		pages.add(page4);

		PagerAdapter = new ViewPagerAdapter(this, pages);

		((Button) page4.findViewById(R.id.bt_go_main))
				.setOnClickListener(new GoLoginClickListener(this));
	}

	private void initPoints(int pageCount) {
		pointContainer = (LinearLayout) findViewById(R.id.ll_point);

		pointViews = new ImageView[pageCount];

		for (int i = 0; i < pageCount; i++) {
			// Dots are taken from ll_point's children by index, so the layout must hold at least
			// pageCount children; the tag stores the index that onClick reads back.
			pointViews[i] = (ImageView) pointContainer.getChildAt(i);
			pointViews[i].setEnabled(true);
			pointViews[i].setOnClickListener(this);

			pointViews[i].setTag(i);

		}

		currentPoint = 0;
		pointViews[currentPoint].setEnabled(false);

	}

	private void setupViewPager() {
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(PagerAdapter);
		initPoints(pages.size());
	}

	private void goToPage(int idx) {
		// The valid range 0..3 is fixed here and in updatePoints, matching the four pages added in
		// initPages.
		if (idx < 0 || idx >= 4) {
			return;
		}

		viewPager.setCurrentItem(idx);

	}

	private void updatePoints(int idx) {
		if (idx < 0 || idx > 3) {
			return;
		}

		if (currentPoint == idx) {
			return;
		}

		pointViews[idx].setEnabled(false);
		pointViews[currentPoint].setEnabled(true);

		currentPoint = idx;

	}

	@Override
	public void onClick(View v) {
		int i = (Integer) v.getTag();
		goToPage(i);
		updatePoints(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide);
		initPages();
		setupViewPager();

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			isSettling = false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			isSettling = true;
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			// IDLE after a drag with no settle means the user pulled on the last page without it
			// moving, for example dragging left on index 3 of 4, which exits to login; reaching
			// the last page by settling sets isSettling and does not exit.
			if (viewPager.getCurrentItem() == viewPager.getAdapter()
					.getCount() - 1 && !isSettling) {
				startActivity(new Intent(this, LoginActivity.class));

				KYApplication.getInstance().getSettingsPrefs().edit()
						.putBoolean("isSplashToggle", true) // 闪屏是否显示
						.commit();

				finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		Log.v("lbs", position + "");
		updatePoints(position);
	}

}
