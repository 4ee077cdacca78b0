/*
 * Receives item clicks from the transaction list's adapter view and holds the list activity; the
 * onItemClick body is empty, so a click changes nothing.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;

import com.norrilor.kypay.ui.widgets.adapterview.AdapterItemClickListener;
import com.norrilor.kypay.ui.widgets.adapterview.AdapterItemView;

/**
 * 列表交易条目点击事件
 *
 */
class TransactionListItemClickListener implements AdapterItemClickListener {
    final TransactionListActivity activity;

    TransactionListItemClickListener(TransactionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterItemView view, View selectedItem, int position, long id, boolean isCheckable) {
    }

}
