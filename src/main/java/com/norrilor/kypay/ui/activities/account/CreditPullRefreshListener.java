/*
 * Wires pull-to-refresh on the credit screen. A pull calls loadData(true), and pulling is allowed
 * only when PullRefreshHelper.canPullDown permits it for the activity's list view.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;

import com.norrilor.kypay.ui.widgets.ptr.PullRefreshHelper;
import com.norrilor.kypay.ui.widgets.ptr.PullToRefreshHandler;
import com.norrilor.kypay.ui.widgets.ptr.PullToRefreshLayout;

class CreditPullRefreshListener implements PullToRefreshHandler {

	CreditPullRefreshListener(CreditSafeguardActivity activity) {
		this.activity = activity;
	}
	final CreditSafeguardActivity activity;

	@Override
	public void onRefresh(PullToRefreshLayout paramPullToRefreshLayout) {
		activity.loadData(true);
	}

	@Override
	public boolean checkCanDoRefresh(PullToRefreshLayout paramPullToRefreshLayout, View paramView1,
			View paramView2) {
		// The content view passed in as paramView1 is not used; the activity's listView is checked
		// instead.
		return PullRefreshHelper.canPullDown(paramPullToRefreshLayout, activity.listView, paramView2);
	}
}
