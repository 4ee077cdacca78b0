/*
 * Handles the user-info success broadcast. It saves the decoded primary_phone as register_phone,
 * then routes on the stored loginUpdate value. "true" opens PerfectMessageActivity with the stored
 * type; anything else marks the user as logged in and opens TotalityActivity with state "login"
 * and type_flag 0. Both paths finish the login screen.
 */
package com.norrilor.kypay.ui.activities.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.activities.perfect.PerfectMessageActivity;

class UserSuccessReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    UserSuccessReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();

        String loginUpdate = KYApplication.getInstance().getPrefs().getString("loginUpdate", "");
        String phone = KYApplication.getInstance().getPrefs().getString("primary_phone", "");

        // 保存手机号码
        KYApplication.getInstance().getSettingsPrefs().edit()
                .putString("register_phone", CommonUtils.decodeWithTestKey(phone))
                .commit();
        // Only the exact string "true" takes this path, and on it isLogin is not set to true.
        if ("true".equals(loginUpdate)) {
            Intent intents = new Intent(activity, PerfectMessageActivity.class);
            intents.putExtra("type", KYApplication.getInstance().getPrefs().getString("type", ""));
            activity.startActivity(intents);
            activity.finish();
        } else {
            activity.preferences.edit().putBoolean("isLogin", true).commit();
            Intent intent1 = new Intent(activity, TotalityActivity.class);
            intent1.putExtra("state", "login");
            intent1.putExtra("type_flag", 0);
            activity.startActivity(intent1);
            activity.finish();
        }
    }
}
