/*
 * Handles the cancel button of the no-network dialog built by CommonUtils.checkNetworkAndPrompt.
 * It dismisses the shared CommonUtils.currentDialog, then sends the local broadcast
 * "NET_WORK_DIALOG_CANCEL" so receivers in the app can react.
 */
package com.norrilor.kypay.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

final class NetworkCancelClickListener implements View.OnClickListener {
    final Context context;

    NetworkCancelClickListener(Context context) {
        this.context=context;
    }

    @Override
    public void onClick(View v) {
        // Reads the shared static when clicked, so it dismisses whichever dialog is current at
        // that moment.
        CommonUtils.currentDialog.dismiss();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("NET_WORK_DIALOG_CANCEL");
        localBroadcastManager.sendBroadcast(intent);
        LogUtils.logWarn("bobo", "取消");
    }

}
