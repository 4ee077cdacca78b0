/*
 * Connects pull-to-refresh to the transaction list: a pull calls loadTransactions(true), and
 * whether a pull may start is decided by PullRefreshHelper.canPullDown.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;

import com.norrilor.kypay.ui.widgets.ptr.PullRefreshHelper;
import com.norrilor.kypay.ui.widgets.ptr.PullToRefreshHandler;
import com.norrilor.kypay.ui.widgets.ptr.PullToRefreshLayout;

/**
 * 下拉刷新监听
 *
 */
class TransactionListPullListener implements PullToRefreshHandler {
    final TransactionListActivity activity;

    TransactionListPullListener(TransactionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        activity.loadTransactions(true);
    }

    @Override
    public boolean checkCanDoRefresh(PullToRefreshLayout parent, View child, View contentView) {
        // The activity's expandableListView is passed in place of the child argument, so that list
        // is what gets checked rather than the child given by the layout.
        return PullRefreshHelper.canPullDown(parent, activity.expandableListView, contentView);
    }
}
