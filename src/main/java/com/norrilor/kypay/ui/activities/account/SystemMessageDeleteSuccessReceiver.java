/*
 * After system messages are deleted, reloads the message list through loadPage(true), logs the
 * success and shows the delete-success toast.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.util.ToastUtils;

class SystemMessageDeleteSuccessReceiver extends BroadcastReceiver {
    final SystemMessageFragment fragment;
    
    SystemMessageDeleteSuccessReceiver(SystemMessageFragment f) {
        fragment = f;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The reload runs before the toast and passes true, the same argument the pull-to-refresh
        // handler uses, so the list reflects the deletion.
        fragment.loadPage(true);
        LogUtils.logVerbose("alex onReceive", "Success!");
        ToastUtils.showShortToast(
                fragment.getResources().getString(R.string.system_message_delete_success));
    }
}
