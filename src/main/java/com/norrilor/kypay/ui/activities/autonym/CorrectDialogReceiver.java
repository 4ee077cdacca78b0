/*
 * Handles a broadcast saying the entered information is wrong by hiding the loading indicator and
 * showing a prompt dialog that asks the user to correct it.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.CommonUtils;

/**
 * 填写信息有误提示广播及处理
 */
class CorrectDialogReceiver extends BroadcastReceiver {

    final NewPersonAuthenticationActivity activity;

    CorrectDialogReceiver(NewPersonAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        // The dialog is kept in the activity's static progressDialog field, replacing whatever
        // that field held before.
        NewPersonAuthenticationActivity.progressDialog = CommonUtils.showPromptDialog(activity, KYApplication.getInstance().getResources().getString(com.norrilor.kypay.R.string.authentication_real_no_please_correct_message), false);
        // Runs only after the static field holds the new dialog.
        activity.postDelayedTask();
    }
}
