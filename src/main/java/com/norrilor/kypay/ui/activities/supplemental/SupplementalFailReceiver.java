/*
 * Handles the failure broadcast for the supplemental agreement request. It hides the activity's
 * loading indicator, shows the generic server error toast, then calls the activity's
 * postDelayedTask. The activity registers it for the fail action while resumed.
 */
package com.norrilor.kypay.ui.activities.supplemental;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

/**
 * Description: 广播接收器
 *
 */
class SupplementalFailReceiver extends BroadcastReceiver {

    final SupplementalAgreementActivity activity;

    SupplementalFailReceiver(SupplementalAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.error_msg_500));
        activity.postDelayedTask();
    }
}
