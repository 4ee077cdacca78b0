package com.norrilor.kypay.ui.activities.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.ToastUtils;

class PasswordSuccessReceiver extends BroadcastReceiver {
    final UpdatePasswordActivity activity;

    PasswordSuccessReceiver(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        UpdatePasswordActivity.passwordUpdated = intent.getBooleanExtra("statusCode", false);
        Intent updateIntent = new Intent(activity, LoginActivity.class);
        ToastUtils.showShortToast(activity.getResources().getString(R.string.modify_success_please_login));
        KYApplication.getInstance().getSettingsPrefs().edit().putBoolean("isLogin", false).commit();
        CommonUtils.clearSharedPrefs(activity.getApplicationContext());
        activity.startActivity(updateIntent);
        activity.finish();
    }
}
