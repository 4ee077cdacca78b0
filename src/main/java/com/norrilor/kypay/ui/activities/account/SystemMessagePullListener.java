package com.norrilor.kypay.ui.activities.account;

import android.view.View;

import com.norrilor.kypay.ui.widgets.ptr.PullRefreshHandler;
import com.norrilor.kypay.ui.widgets.ptr.PullRefreshHelper;
import com.norrilor.kypay.ui.widgets.ptr.PullRefreshLayout;

class SystemMessagePullListener implements PullRefreshHandler {
    final SystemMessageFragment fragment;
    
    SystemMessagePullListener(SystemMessageFragment f) {
        fragment = f;
    }
    
    @Override
    public boolean checkCanRefresh(PullRefreshLayout frame, View content, View header) {
        // The pull check runs against fragment.messageListView, not the content view passed in.
        return PullRefreshHelper.canContentPullDown(frame, fragment.messageListView, header);
    }

    @Override
    public void onRefreshBegin(PullRefreshLayout frame) {
        // Refresh calls loadPage(true). Load-more passes false.
        fragment.loadPage(true);
    }
    
}
