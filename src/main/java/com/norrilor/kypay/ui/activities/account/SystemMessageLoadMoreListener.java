/*
 * Loads the next page of system messages when the list asks for more, by advancing the page
 * counter before calling loadPage(false).
 */
package com.norrilor.kypay.ui.activities.account;

import com.norrilor.kypay.ui.widgets.listview.OnLoadMoreListener;

class SystemMessageLoadMoreListener implements OnLoadMoreListener {
    final SystemMessageFragment fragment;
    
    SystemMessageLoadMoreListener(SystemMessageFragment f) {
        fragment = f;
    }

    @Override
    public void onLoadMore() {
        fragment.currentPage ++;
        fragment.loadPage(false);
    }
}
