/*
 * Receiver for a failed shop search on the map screen: it first hides the loading indicator, then
 * lets the network check pick the toast, showing the no-results message when the network is
 * available and the check-network message when it is not.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.CommonUtils;

class LbsViewErrorReceiver extends BroadcastReceiver {
    final LbsViewActivity activity;

    LbsViewErrorReceiver(LbsViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        boolean networkAvailable = CommonUtils.checkNetworkAndPrompt(this.activity);
        if(networkAvailable) {
            Toast.makeText(this.activity, R.string.search_none, 0).show();
        } else {
            Toast.makeText(this.activity, R.string.please_check_network, 0).show();
        }

    }
}
