/*
 * Applies one loaded page of system messages to the fragment. It reads the page's items, the total
 * message count and a date string from the broadcast, derives the page count, toggles the list and
 * empty views, and passes the items to the list view with a flag saying whether more pages remain.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norrilor.kypay.util.AppConstants;

import java.util.ArrayList;

class SystemMessageListReceiver extends BroadcastReceiver {
    final SystemMessageFragment fragment;
    
    SystemMessageListReceiver(SystemMessageFragment f) {
        fragment = f;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.pullToRefreshLayout.refreshComplete();
        fragment.hideLoading();

        Bundle bundle = intent.getExtras();
        ArrayList history = (ArrayList) bundle.getSerializable("MessageTitle");
        fragment.firstPage = bundle.getInt("mTotalNoOfMessages");
        fragment.statusText2 = bundle.getString("mCurrentDate");

        // Ceiling division of the total by the page size: with 45 messages and a page size of 20,
        // (45 + 19) / 20 gives 3 pages.
        fragment.pageNumber = (fragment.firstPage + AppConstants.PAGE_SIZE - 1) / AppConstants.PAGE_SIZE;

        // A null or empty page shows the empty layout and hides the right title view, unless
        // earlier pages already loaded messages.
        if (((null != history) && (history.size() >= 1))
                || (fragment.currentPage > 0 && !fragment.messages.isEmpty())) {
            fragment.emptyLayout.setVisibility(View.GONE);
            fragment.messageListView.setVisibility(View.VISIBLE);

            fragment.rightTitleView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.messageListView.setVisibility(View.GONE);

            fragment.rightTitleView.setVisibility(View.GONE);
        }

        // 刷新列表时，清空已加载的消息
        if (fragment.currentPage == 0) {
            fragment.messages.clear();

            if ("MODE_EDIT".equals(fragment.mode)) {
                // In edit mode the footer is removed here and added back after loadComplete.
                fragment.messageListView.removeFooterView(fragment.emptyView);
            }
        }

        // 设置是否还有更多的数据可供加载
        if (fragment.currentPage >= (fragment.pageNumber - 1)) {
            fragment.messageListView.loadComplete(false, history);
        } else {
            fragment.messageListView.loadComplete(true, history);
        }

        if (fragment.currentPage == 0 && "MODE_EDIT".equals(fragment.mode)) {
            fragment.messageListView.addFooterView(fragment.emptyView);
        }

        // Passes whether every message is selected, found by comparing the message count with the
        // number of selected ids.
        fragment.updateSelectAllState(
                fragment.messages.size() == fragment.selectedIds.size());
    }

}
