/*
 * Handles the user-info failure broadcast by hiding loading and saving isLogin as false, which
 * leaves the user on the login screen to try again.
 */
package com.norrilor.kypay.ui.activities.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserFailReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    UserFailReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        activity.preferences.edit().putBoolean("isLogin", false) // isLogin 不能登录
                .commit(); // 登出
    }
}
