/*
 * Handles a failed mark-as-read request. A selectedPosition of -1 marks a request for all
 * messages, and only that case shows the failure toast; a failure for a single message is silent.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class SystemMessageMarkReadFailReceiver extends BroadcastReceiver {
    final SystemMessageFragment fragment;
    
    SystemMessageMarkReadFailReceiver(SystemMessageFragment f) {
        fragment = f;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        if (fragment.selectedPosition == -1) {
            ToastUtils.showShortToast(
                    fragment.getResources().getString(R.string.system_mark_read_fail));
        }

        // Reset to -1 in both cases, so the next request starts with no single message selected.
        fragment.selectedPosition = -1;
    }
}
