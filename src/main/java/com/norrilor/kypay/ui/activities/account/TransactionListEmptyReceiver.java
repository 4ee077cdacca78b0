/*
 * Shows the no-transaction message after the list request reports no data: stops the refresh
 * indicator and loading view, attaches a new TransactionListAdapter over the activity's
 * transactions list, and swaps the list view for the empty layout.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.adapter.TransactionListAdapter;

/**
 * 无数据提示文案界面
 *
 */
class TransactionListEmptyReceiver extends BroadcastReceiver {

    final TransactionListActivity activity;

    TransactionListEmptyReceiver(TransactionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.pullToRefreshView.refreshComplete();
        activity.hideLoading();
        // A new adapter replaces the old one on each call, built over the same transactions list
        // object the activity holds.
        activity.adapter = new TransactionListAdapter(activity, activity.transactions);
        activity.expandableListView.setAdapter(activity.adapter);
        activity.emptyLayout.setVisibility(View.VISIBLE);
        TextView emptyTextMessage = (TextView) activity.findViewById(R.id.text_view_empty_message);
        emptyTextMessage.setText(activity.getResources().getString(R.string.no_transaction));
        activity.expandableListView.setVisibility(View.GONE);
    }
}
