/*
 * Handles a failed code verification by hiding the loading indicator and showing
 * code_verification_fail as a short toast; unlike the save path, the activity is not finished.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class VerifyFailReceiver extends BroadcastReceiver {
    final CreateBankActivity activity;

    VerifyFailReceiver(CreateBankActivity createbankactivity) {
        super();
        activity = createbankactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        ToastUtils.showShortToast(activity
                .getString(R.string.code_verification_fail));
    }
}
