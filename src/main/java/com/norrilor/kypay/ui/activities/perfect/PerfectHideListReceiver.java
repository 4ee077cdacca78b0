/*
 * Broadcast handler that clears NewPerfectMessageActivity's loading indicator. If the activity's
 * option list is visible, it also hides the list and restores the register_finish_reg title,
 * writing straight into the activity's package-visible fields.
 */
package com.norrilor.kypay.ui.activities.perfect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.R;

class PerfectHideListReceiver extends BroadcastReceiver {
    final NewPerfectMessageActivity activity;

    PerfectHideListReceiver(NewPerfectMessageActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        if(activity.listView.getVisibility() == View.VISIBLE){
            activity.listView.setVisibility(View.GONE);
            activity.titleText.setText(activity.getResources().getString(R.string.register_finish_reg));
        }
    }
}
