package com.norrilor.kypay.ui.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.lockgesture.LockPatternActivity;
import com.norrilor.kypay.ui.activities.lockgesture.LockScreenBroadcastReceiver;
import com.norrilor.kypay.ui.widgets.LockableViewPager;

/**
 * Home screen: four pages (home, sites, messages, account) in a pager, switched by the tabs of
 * the bottom bar or by swiping. The extra "type_flag" picks the page to show (0 = home, the
 * default). fl_content lies over the pager; the home page puts its sub-screens there on the back
 * stack. The screen is kept single (launchMode singleTask), so a new start comes in through
 * onNewIntent.
 * Home opened afresh (at start with a session, or after login) first asks for the gesture lock, and
 * so does a login ("state" = "login") reaching a home still open: LockPatternActivity verifies the
 * pattern set, or has one set and then comes back here. While home lives, the screen going off
 * asks for the pattern again (LockScreenBroadcastReceiver).
 */
public class TotalityActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private LockableViewPager viewPager;
    private View bottomBar;
    private View[] tabs;
    private LockScreenBroadcastReceiver lockScreenReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_totality);
        viewPager = (LockableViewPager) findViewById(R.id.vp_totality);
        bottomBar = findViewById(R.id.ll_bottom_bar);
        tabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_site),
                findViewById(R.id.tab_message), findViewById(R.id.tab_account)};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(this);
        }
        viewPager.setAdapter(new TotalityPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        showTab(getIntent().getIntExtra("type_flag", 0));
        if (savedInstanceState == null) {
            startActivity(new Intent(this, LockPatternActivity.class));
        }
        lockScreenReceiver = new LockScreenBroadcastReceiver();
        registerReceiver(lockScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(lockScreenReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent.getIntExtra("type_flag", 0));
        if ("login".equals(intent.getStringExtra("state"))) {
            startActivity(new Intent(this, LockPatternActivity.class));
        }
    }

    @Override
    protected void onResume() {
        // Set before the pages resume: MainFragment reads it in its own onResume.
        KYApplication.setForeground(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        KYApplication.setForeground(false);
        super.onPause();
    }

    public View getBottomBar() {
        return bottomBar;
    }

    public LockableViewPager getViewPager() {
        return viewPager;
    }

    private void showTab(int position) {
        viewPager.setCurrentItem(position, false);
        markTab(viewPager.getCurrentItem());
    }

    private void markTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        markTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
