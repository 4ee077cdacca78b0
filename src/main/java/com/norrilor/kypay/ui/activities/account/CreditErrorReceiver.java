/*
 * On an error broadcast, switches the credit screen to its empty view by hiding the list, the pull
 * frame and twoLineView, and ends any pull-to-refresh in progress.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class CreditErrorReceiver extends BroadcastReceiver {

	CreditErrorReceiver(CreditSafeguardActivity activity) {
		this.activity = activity;
	}
	final CreditSafeguardActivity activity;
  
  @Override
  public void onReceive(Context context, Intent intent) {
    activity.listView.setVisibility(View.GONE);
    activity.pullFrame.setVisibility(View.GONE);
    
    activity.emptyView.setVisibility(View.VISIBLE);
    activity.twoLineView.setVisibility(View.GONE);
    // This runs even though the frame is hidden, so a pull that started the load is still ended.
    activity.pullFrame.refreshComplete();
  }
}
