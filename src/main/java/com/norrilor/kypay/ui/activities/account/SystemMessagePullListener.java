/*
 * Connects pull-to-refresh to the system message list: a pull is allowed only when
 * PullRefreshHelper reports that the message list can be pulled down, and a refresh reloads it via
 * loadPage(true).
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;

import com.norrilor.kypay.ui.widgets.ptr.PullToRefreshHandler;
import com.norrilor.kypay.ui.widgets.ptr.PullRefreshHelper;
import com.norrilor.kypay.ui.widgets.ptr.PullToRefreshLayout;

class SystemMessagePullListener implements PullToRefreshHandler {
    final SystemMessageFragment fragment;
    
    SystemMessagePullListener(SystemMessageFragment f) {
        fragment = f;
    }
    
    @Override
    public boolean checkCanDoRefresh(PullToRefreshLayout frame, View content, View header) {
        return PullRefreshHelper.canPullDown(frame, fragment.messageListView, header);
    }

    @Override
    public void onRefresh(PullToRefreshLayout frame) {
        fragment.loadPage(true);
    }
    
}
