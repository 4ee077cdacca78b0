/*
 * Handles a login-success broadcast. A 202 status saves the account, marks the user as logged in,
 * opens CertificationChooseActivity and finishes the screen; other statuses request user details
 * through the activity instead. On every status it then passes the account to a library call,
 * resets login_number to 0, and resumes JPush if it is stopped.
 */
package com.norrilor.kypay.ui.activities.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.ui.activities.autonym.CertificationChooseActivity;

class LoginSuccessReceiver extends BroadcastReceiver {

    final LoginActivity activity;

    LoginSuccessReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.usernameEdit.getText().toString() != null
                && !activity.usernameEdit.getText().toString().equals("")
                && !activity.loginInProgress) {
        }
        // A missing statusCode reads as 0 and takes the refresh path. Only 202 completes login
        // here; the token broadcast that follows a 202 finds the screen finishing and is skipped.
        int statusCode = intent.getIntExtra("statusCode", 0);
        if (statusCode == 202) { // 成功
            activity.hideLoading();
            // Saved as register_phone, which onResume later uses to prefill the account field.
            KYApplication.getInstance().getSettingsPrefs().edit()
                    .putString("register_phone", activity.usernameEdit.getText().toString()).commit();
            activity.preferences.edit().putBoolean("isLogin", true).commit();
            activity.startActivity(new Intent(activity.getApplicationContext(),
                    CertificationChooseActivity.class));
            activity.finish();
        } else if (!activity.isFinishing()) {
            activity.refreshLoginStatus();
        }
        com.umeng.a.b_2.a(activity.usernameEdit.getText().toString());
        KYApplication.getInstance().getSettingsPrefs()
                .edit().putInt("login_number", 0).commit();
        // Push is resumed only when stopped, so a running push service is left as it is.
        if (JPushInterface.isPushStopped(activity)) {
            JPushInterface.resumePush(activity);
        }
    }
}
