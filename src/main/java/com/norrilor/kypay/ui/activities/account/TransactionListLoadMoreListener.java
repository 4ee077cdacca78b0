/*
 * Advances pageNo before loadTransactions(false), since TransactionListDataReceiver reads pageNo
 * to decide whether to clear rows and whether more pages remain.
 */
package com.norrilor.kypay.ui.activities.account;

import com.norrilor.kypay.ui.widgets.listview.OnLoadMoreListener;

/**
 * 交易列表加载更多
 *
 */
class TransactionListLoadMoreListener implements OnLoadMoreListener {
    final TransactionListActivity activity;

    TransactionListLoadMoreListener(TransactionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.pageNo = activity.pageNo + 1;
        activity.loadTransactions(false);
    }
}
