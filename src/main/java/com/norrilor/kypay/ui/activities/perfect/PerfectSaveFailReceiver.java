/*
 * Broadcast handler for NewPerfectMessageActivity. It clears the loading indicator and shows the
 * "error" extra, or a fixed failure message when that extra is null; the activity stays open.
 */
package com.norrilor.kypay.ui.activities.perfect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class PerfectSaveFailReceiver extends BroadcastReceiver {
    final NewPerfectMessageActivity activity;

    PerfectSaveFailReceiver(NewPerfectMessageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        if(intent.getStringExtra("error")!=null){
            ToastUtils.showShortToast(intent.getStringExtra("error"));
        }else {
            ToastUtils.showShortToast("用户信息完善失败");
        }
    }
}
