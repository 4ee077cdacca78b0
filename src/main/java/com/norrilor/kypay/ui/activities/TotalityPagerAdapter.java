package com.norrilor.kypay.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norrilor.kypay.ui.activities.account.SystemMessageFragment;
import com.norrilor.kypay.ui.activities.account.UserAccountFragment;
import com.norrilor.kypay.ui.activities.lbssite.LbsBranchSelectFragment;

/**
 * The four pages of TotalityActivity, in the order of its bottom-bar tabs: home, sites,
 * messages, account.
 */
class TotalityPagerAdapter extends FragmentPagerAdapter {

    TotalityPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new LbsBranchSelectFragment();
            case 2:
                return new SystemMessageFragment();
            case 3:
                return new UserAccountFragment();
            default:
                return new MainFragment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
