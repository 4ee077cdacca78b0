package com.norrilor.kypay.ui.activities.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.CommonUtils;

class EmailFailReceiver extends BroadcastReceiver {
    final UpdateEmailActivity activity;

    EmailFailReceiver(UpdateEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        UpdateEmailActivity.progressDialog = CommonUtils.showPromptDialog(activity, KYApplication.getInstance().getResources().getString(R.string.setting_cheange_email_fail), false);
        activity.postDelayedTask();
    }
}
