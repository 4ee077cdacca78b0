/*
 * Closes the picker panel on the profile screen. After hiding the loading indicator, a visible
 * list is hidden, rightTitle is shown again and the change_user_information title is restored. If
 * the list is already hidden, nothing else changes.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.R;

class IndustryPanelResetReceiver extends BroadcastReceiver {

	IndustryPanelResetReceiver(ChangeUserMessageActivity activity) {
		this.activity = activity;
	}
	final ChangeUserMessageActivity activity;
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		if(activity.listView.getVisibility()==View.VISIBLE){
			activity.listView.setVisibility(View.GONE);
			activity.rightTitle.setVisibility(View.VISIBLE);
			
			activity.titleView.setText(activity.getResources().getString(R.string.change_user_information));
		}
	}
}
