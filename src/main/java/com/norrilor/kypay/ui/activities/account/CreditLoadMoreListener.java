/*
 * When the list asks for more, advances the activity's pageIndex first and then calls
 * loadData(false).
 */
package com.norrilor.kypay.ui.activities.account;

import com.norrilor.kypay.ui.widgets.listview.OnLoadMoreListener;

class CreditLoadMoreListener implements OnLoadMoreListener {

	CreditLoadMoreListener(CreditSafeguardActivity activity) {
		this.activity = activity;
	}
	final CreditSafeguardActivity activity;

		@Override
		public void onLoadMore() {
			activity.pageIndex++;
			activity.loadData(false);
		}
}
