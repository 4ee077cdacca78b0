package com.norrilor.kypay.ui.activities.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.CommonUtils;

class PasswordFailReceiver extends BroadcastReceiver {
    final UpdatePasswordActivity activity;

    PasswordFailReceiver(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        if (412 == intent.getExtras().getInt("errorCode")) {
            UpdatePasswordActivity.progressDialog = CommonUtils.showPromptDialog(activity, KYApplication.getInstance().getResources().getString(R.string.setting_cheange_passworld_fail), false);
            activity.postDelayedTask();
            return;
        }
        UpdatePasswordActivity.progressDialog = CommonUtils.showPromptDialog(activity, KYApplication.getInstance().getResources().getString(R.string.setting_update_passworld_fail), false);
        activity.postDelayedTask();
    }
}
