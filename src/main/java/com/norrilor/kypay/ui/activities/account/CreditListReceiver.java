/*
 * Handles a broadcast carrying one page of credit records. It ends the refresh, then shows either
 * the empty view or the list views. It clears the activity's items when page 0 arrives and hands
 * the page to the list view with a flag saying whether more pages remain. The page count comes
 * from the mTotalNoOfMessages extra and AppConstants.PAGE_SIZE.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.model.credit.CreditSafeguard;
import com.norrilor.kypay.util.AppConstants;

import java.util.List;

class CreditListReceiver extends BroadcastReceiver {

	CreditListReceiver(CreditSafeguardActivity activity) {
		this.activity = activity;
	}
	final CreditSafeguardActivity activity;
  @SuppressWarnings("unchecked")
  @Override
  public void onReceive(Context context, Intent intent) {
    activity.pullFrame.refreshComplete();
    
    List<CreditSafeguard> temp = (List<CreditSafeguard>) intent.getSerializableExtra("creditSafeguardList");
  //分页使用
	  int totalNoOfMessages = intent.getExtras().getInt("mTotalNoOfMessages");
	  // This is ceiling division: 45 records with a page size of 20 give (45 + 19) / 20 = 3 pages.
	  // Zero records give 0 pages, so the last-page branch is taken.
	  int AllPage = (totalNoOfMessages + AppConstants.PAGE_SIZE - 1) / AppConstants.PAGE_SIZE;
	  
    // Only a null list counts as empty; an empty non-null list still shows the list views.
    if(temp == null)
    {
      activity.emptyView.setVisibility(View.VISIBLE);
      activity.twoLineView.setVisibility(View.GONE);
      activity.listView.setVisibility(View.GONE);
      activity.pullFrame.setVisibility(View.GONE);
    }
    else
    {
      activity.emptyView.setVisibility(View.GONE);
      activity.twoLineView.setVisibility(View.VISIBLE);
      activity.listView.setVisibility(View.VISIBLE);
      activity.pullFrame.setVisibility(View.VISIBLE);
    }
    // Page 0 is a first load or a refresh, so earlier items are dropped before the page is passed
    // to loadComplete.
    if (activity.pageIndex == 0) {
		activity.safeguardItems.clear();
	}
	// Further loading stops once pageIndex reaches or passes the last page.
	if (activity.pageIndex >=  AllPage - 1) {
		// 已是最后一页
		activity.listView.loadComplete(false,temp);
	} else {
		// 加载更多
		activity.listView.loadComplete(true,temp);
	}
    
  }
}
