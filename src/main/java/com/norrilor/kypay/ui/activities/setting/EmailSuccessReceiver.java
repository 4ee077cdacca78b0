package com.norrilor.kypay.ui.activities.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class EmailSuccessReceiver extends BroadcastReceiver {
    final UpdateEmailActivity activity;

    EmailSuccessReceiver(UpdateEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        UpdateEmailActivity.showEmailDialog = intent.getBooleanExtra("statusCode", false);
        ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.setting_cheange_email_success));
        activity.finish();
    }
}
