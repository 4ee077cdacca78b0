package com.norrilor.kypay.ui.activities.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class FeedbackSuccessReceiver extends BroadcastReceiver {
    final FeedbackActivity activity;

    FeedbackSuccessReceiver(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.setting_feedback_commit_success));
        activity.finish();
    }
}
