/*
 * On a failed verification, stops the loading indicator, shows the code_error prompt dialog, then
 * calls postDelayedTask, as the activity does for its own prompts.
 */
package com.norrilor.kypay.ui.activities.newregister;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.CommonUtils;

class VerificationFailReceiver extends BroadcastReceiver {
    final NewRegisterActivity activity;

    VerificationFailReceiver(NewRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        // progressDialog is static and reached through the class, so the prompt goes into the same
        // field the activity's onClick uses.
        NewRegisterActivity.progressDialog = CommonUtils.showPromptDialog(activity, KYApplication.getInstance().getResources().getString(R.string.code_error), false);
        activity.postDelayedTask();
    }
}
