/*
 * On a bank certification success broadcast, hides the loading indicator, shows a success toast,
 * opens TotalityActivity and finishes the authentication activity.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.util.ToastUtils;

/**
 * 银行认证成功广播及处理
 */
class BankCertSuccessReceiver extends BroadcastReceiver {

    final PersonAuthenticationActivity activity;

    BankCertSuccessReceiver(PersonAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        ToastUtils.showShortToast(activity.getResources().getString(com.norrilor.kypay.R.string.bank_certification_success));
        Intent totalityIntent = new Intent(activity.getApplicationContext(), TotalityActivity.class);
        activity.startActivity(totalityIntent);
        // Finishing after startActivity drops the authentication screen from the back stack, so
        // Back does not return to it.
        activity.finish();
    }
}
