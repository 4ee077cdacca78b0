/*
 * Main screen: a FragmentTabHost with four tabs, built from parallel arrays of fragment classes,
 * icons and titles. On creation it may run a daily update check, and it sets the flag that
 * BaseActivity's update receiver reads. While started, it observes MessageStatsManager and shows
 * the system unread count as a home-tab badge and to one optional UnreadListener. Pressing back
 * twice within two seconds finishes it, and the process then exits in onStop.
 */
package com.norrilor.kypay.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.ConnectivityManager;
import com.norrilor.kypay.persistance.bean.MessageStats;
import com.norrilor.kypay.ui.fragments.LBSFragment;
import com.norrilor.kypay.ui.fragments.ProfileFragment;

import unnamed.HomeFragment;
import unnamed.MessageStatsManager;
import unnamed.SettingsFragment;
import unnamed.UpdateManager;

@SuppressLint("NewApi")
public class HomeTabActivity extends BaseActivity implements MessageStatsManager.Listener {

	private FragmentTabHost tabHost;

	private String TAG3 = HomeTabActivity.class.getCanonicalName();
	public final String startAction = "com.norrilor.kypay.zsrb2.0.START_APP";
	private long backPressTime = -1;
	private long launchTime = 0;
	/**
	 * Index i of tabClasses, tabIcons and tabTitles describes one tab. The loop bound comes from
	 * tabClasses, so the other two arrays must be at least as long.
	 */
	private Class[] tabClasses = { HomeFragment.class, LBSFragment.class,
			ProfileFragment.class, SettingsFragment.class };
	private int[] tabIcons = { R.drawable.tab_icon_home,
			R.drawable.tab_icon_lbs, R.drawable.tab_icon_profile,
			R.drawable.tab_icon_settings };
	private int[] tabTitles = { R.string.tab_home_text, R.string.tab_lbs_text,
			R.string.tab_profile_text, R.string.tab_settings_text };
	private boolean exitRequested = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_tab);
		getSupportActionBar().setHomeButtonEnabled(true);
		closeOnExit = true;

		final LayoutInflater inflater = LayoutInflater.from(this);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(),
				R.id.frame_layout_tab_real_content);
		final int size = tabClasses.length;
		tabHost.getTabWidget().setDividerDrawable(null);
		for (int i = 0; i < size; ++i) {
			final View view = inflater.inflate(R.layout.layout_item_home_tab,
					null);
			((ImageView) view.findViewById(R.id.image_view_tab))
					.setBackgroundResource(tabIcons[i]);
			((TextView) view.findViewById(R.id.text_view_tab))
					.setText(tabTitles[i]);
			// The tab's tag is its title text.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(
					getResources().getString(tabTitles[i])).setIndicator(view);
			tabHost.addTab(tabSpec, tabClasses[i], null); // 三个传入参数：tabspec、
															// fragment、bundle
		}
		tabHost.setCurrentTab(0);

		launchTime = System.currentTimeMillis();
		long locaTimeRecords = KYApplication.getInstance().getPreferences()
				.getLong("local_time_recodes", 0);
		// Written only when absent. The local copy stays 0, so on the first launch launchTime - 0
		// exceeds a day and the check runs.
		if (locaTimeRecords == 0) {
			KYApplication.getInstance().getPreferences().edit()
					.putLong("local_time_recodes", launchTime).commit();
		}
		// 86400000 ms is one day, and the stored time is the first launch; a launch two days after
		// it runs the check. When offline a toast is shown instead of the check, but the flag is
		// set either way.
		if ((launchTime - locaTimeRecords) > 86400000) {
			if (!ConnectivityManager.isConnected()) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.check_net),
						Toast.LENGTH_SHORT).show();
			} else {
				UpdateManager.getInstance().checkForUpdate();
			}

			// With time_of_status true, BaseActivity's receiver stops showing the up-to-date
			// dialog.
			KYApplication.getInstance().getPreferences().edit()
					.putBoolean("time_of_status", true).commit();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Log.d(TAG3, "onNewIntent");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		getSupportActionBar().hide();
		exitRequested = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		MessageStatsManager.getInstance().addObserver(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		MessageStatsManager.getInstance().removeObserver(this);
		if (exitRequested) {
			// Ends the whole process once the activity finished by a double back press has
			// stopped.
			System.exit(0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// The first press shows a hint and records the time. A second press within 2000 ms exits,
		// and a later one restarts the window, so presses 2500 ms apart both show the hint.
		if (backPressTime < 0) {
			showToast(getString(R.string.lock_pattern_double_click_to_exit));
			backPressTime = System.currentTimeMillis();
		} else if (System.currentTimeMillis() - backPressTime <= 2000) {
			exitRequested = true;
			finish();
		} else if ((System.currentTimeMillis() - backPressTime) > 2000) {
			showToast(getString(R.string.lock_pattern_double_click_to_exit));
			backPressTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
		}
	}

	public final void updateHomeTabIcon(boolean isUnread) {
		// Child tab view 0 is the home tab, the first one added in onCreate.
		final View view = tabHost.getTabWidget().getChildTabViewAt(0);
		ImageView image_view_tab = (ImageView) view
				.findViewById(R.id.image_view_tab);
		if (isUnread) {
			image_view_tab
					.setBackgroundResource(R.drawable.tab_icon_home_unread_msg);
		} else {
			image_view_tab.setBackgroundResource(R.drawable.tab_icon_home);
		}
		tabHost.getTabWidget().getChildTabViewAt(0).invalidate();
	}

	@Override
	public final void onMessageStatsChanged(final MessageStats stats) {
		// Moved to the UI thread because it changes views. It stores the system unread count,
		// badges the home tab when the count is nonzero and tells the listener.
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				unreadCount = stats.getUnread().getSystem();
				updateHomeTabIcon(unreadCount != 0);
				if (unreadListener != null) {
					unreadListener.onUnreadCountChanged(unreadCount);
				}
			}
		});
	}

	public interface UnreadListener {
		void onUnreadCountChanged(int count);
	}

	private UnreadListener unreadListener;
	/** The last unread count heard, told to a listener when it comes. */
	private int unreadCount;

	public final void setUnreadListener(UnreadListener listener) {
		unreadListener = listener;
		// Reports the last count at once, so a listener set after a change still gets it. The
		// listener must not be null.
		listener.onUnreadCountChanged(unreadCount);
	}

	public final void clearUnreadListener() {
		unreadListener = null;
	}

}
