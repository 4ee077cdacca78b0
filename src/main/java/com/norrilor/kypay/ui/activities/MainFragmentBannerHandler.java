package com.norrilor.kypay.ui.activities;

import android.os.Handler;
import android.os.Message;

/**
 * Turns MainFragment's banner: message 0 moves it one page on and asks for the next turn in
 * 3000 ms. Once the fragment's views are gone the turning stops.
 */
class MainFragmentBannerHandler extends Handler {
    final MainFragment fragment;

    MainFragmentBannerHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && fragment.bannerPager != null && fragment.getView() != null) {
            fragment.bannerPager.setCurrentItem(fragment.bannerPager.getCurrentItem() + 1);
            // A new view of the fragment starts its own turn; only one is kept waiting.
            removeMessages(0);
            sendEmptyMessageDelayed(0, 3000);
        }
    }
}
