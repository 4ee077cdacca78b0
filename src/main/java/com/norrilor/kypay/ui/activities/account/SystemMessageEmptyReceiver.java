/*
 * Puts the system message screen into its empty state: it stops the loading indicator and the
 * pull-to-refresh animation, hides the right title view and the list, and shows the empty layout.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class SystemMessageEmptyReceiver extends BroadcastReceiver {
    final SystemMessageFragment fragment;
    
    SystemMessageEmptyReceiver(SystemMessageFragment f) {
        fragment = f;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        fragment.pullToRefreshLayout.refreshComplete();

        fragment.rightTitleView.setVisibility(View.GONE);

        fragment.messageListView.setVisibility(View.GONE);
        fragment.emptyLayout.setVisibility(View.VISIBLE);
    }
}
