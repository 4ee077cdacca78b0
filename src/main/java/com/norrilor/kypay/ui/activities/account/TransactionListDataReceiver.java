/*
 * Applies one page of transactions from the list request. It ends the pull-to-refresh state, reads
 * the total count, query date and page list from the extras, works out the page count, toggles the
 * empty layout, and hands the page to the expandable list; when pageNo is 0 the old rows are
 * cleared first.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.util.AppConstants;
import com.norrilor.kypay.util.LogUtils;

import java.util.ArrayList;

/**
 * 加载数据成功回调
 *
 */
class TransactionListDataReceiver extends BroadcastReceiver {
    final TransactionListActivity activity;

    TransactionListDataReceiver(TransactionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.pullToRefreshView.refreshComplete();
        activity.expandableListView.invalidate();
        activity.hideLoading();
        activity.counter = intent.getExtras().getInt("TOTAL_NUM");
        activity.queryParams = intent.getExtras().getString("CurrentDate");
        // Ceiling division: with a page size of 10, a total of 25 gives (25 + 9) / 10 = 3 pages
        // and a total of 0 gives 0.
        activity.pageCount = ((activity.counter + AppConstants.PAGE_SIZE - 1) / AppConstants.PAGE_SIZE);
        ArrayList<Transaction> tempList = (ArrayList<Transaction>) intent.getExtras().getSerializable("transaction_list_bean_branch");
        if (activity.counter <= 0) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            TextView emptyTextMessage = (TextView) activity.findViewById(R.id.text_view_empty_message);
            emptyTextMessage.setText(activity.getResources().getString(R.string.no_transaction));
            activity.expandableListView.setVisibility(View.GONE);
        } else {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.expandableListView.setVisibility(View.VISIBLE);
        }
        if (tempList != null) {
            // The last item's order number from the page just received is kept as keyword.
            activity.keyword = tempList.get(tempList.size() - 1).getOrderNo();
        }
        // On page 0 the first group is reset when rows exist, the shared transactions list is
        // emptied and the adapter reattached before the new page is passed on.
        if (activity.pageNo == 0) {
            if (activity.transactions.size() > 0) {
                activity.expandableListView.resetGroup(activity.adapter.getGroupId(0));
            }
            activity.transactions.clear();
            activity.expandableListView.setAdapter(activity.adapter);
            LogUtils.logError("Clear!!!");
        }
        // loadComplete gets false once pageNo reaches the last page index, pageCount - 1, and true
        // before that; with pageCount 0 it gets false on page 0.
        if (activity.pageNo >= activity.pageCount - 1) {
            activity.expandableListView.loadComplete(false, tempList);
        } else {
            activity.expandableListView.loadComplete(true, tempList);
        }
    }
}
