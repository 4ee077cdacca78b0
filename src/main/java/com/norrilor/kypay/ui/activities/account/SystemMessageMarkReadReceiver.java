/*
 * Applies a successful mark-as-read result. When a single message was selected, only that entry is
 * flagged and the adapter refreshed. Otherwise every enabled message is flagged, an unread-count
 * request is queued, the fragment returns to normal mode and a success toast is shown.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.requests.Request;
import com.norrilor.kypay.request.FeedbackRequestFactory;
import com.norrilor.kypay.util.ToastUtils;

class SystemMessageMarkReadReceiver extends BroadcastReceiver {
    final SystemMessageFragment fragment;
    
    SystemMessageMarkReadReceiver(SystemMessageFragment f) {
        fragment = f;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();

        if (fragment.selectedPosition != -1) {
            ((Request) fragment.messages.get(fragment.selectedPosition)).setFlag(true);
            fragment.messageAdapter.notifyDataSetChanged();
        } else {
            for (int index = 0; index < fragment.messages.size(); index ++) {
                // Messages whose isEnabled returns false keep their current flag.
                if (((Request) fragment.messages.get(index)).isEnabled()) {
                    ((Request) fragment.messages.get(index)).setFlag(true);
                }
            }

            KYApplication.getInstance().getRequestQueue().add(FeedbackRequestFactory.createUnreadCountRequest(fragment.getActivity()));

            // 切换回普通模式
            fragment.setMode("MODE_NORMAL");

            ToastUtils.showShortToast(
                    fragment.getResources().getString(R.string.system_mark_read_success));
        }

        // Cleared after either path, as in the fail receiver, so a later result for all messages
        // is not taken for a single one.
        fragment.selectedPosition = -1;
    }

}
