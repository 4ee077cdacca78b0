/*
 * Reports a failed delete of system messages: it logs a verbose line and shows the delete-failure
 * toast, leaving the message list and loading state untouched.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.util.ToastUtils;

class SystemMessageDeleteFailReceiver extends BroadcastReceiver {
    final SystemMessageFragment fragment;
    
    SystemMessageDeleteFailReceiver(SystemMessageFragment f) {
        fragment = f;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logVerbose("alex onReceive", "Failed!");
        // The text comes from the fragment's resources, which requires the fragment to be attached
        // when the broadcast arrives.
        ToastUtils.showShortToast(
                fragment.getResources().getString(R.string.system_message_delete_fail));
    }
}
