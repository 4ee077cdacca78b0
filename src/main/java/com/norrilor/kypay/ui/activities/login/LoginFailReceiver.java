/*
 * Handles a failed-login broadcast: it hides loading, stores isLogin as false, and picks the
 * message from the X-FailedLogin extra. A value of 4 opens a two-button dialog held in the shared
 * LoginActivity.alertDialog, which the two click listeners close; 5 and 6 show their own toasts,
 * and every other value, including a missing extra, shows the generic failure toast.
 */
package com.norrilor.kypay.ui.activities.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class LoginFailReceiver extends BroadcastReceiver {

    final LoginActivity activity;

    LoginFailReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        // commit writes synchronously, so the flag is saved before any message appears.
        activity.preferences.edit().putBoolean("isLogin", false).commit();
        String failCount = intent.getStringExtra("X-FailedLogin");
        // Values are compared as strings; for example, "4" opens the dialog, while "04" or a null
        // extra falls through to the final generic toast.
        if ("4".equals(failCount)) { // 错误 4 次
            // Both listeners receive this receiver so they can reach the activity and its account
            // field.
            LoginActivity.alertDialog = activity.showDialog(
                    activity.getResources().getString(R.string.invalid_value_title),
                    activity.getResources().getString(R.string.password_fail_back_password),
                    activity.getResources().getString(R.string.str_ok),
                    activity.getResources().getString(R.string.str_cancel),
                    new ForgetPassClickListener(LoginFailReceiver.this),
                    new CancelClickListener(LoginFailReceiver.this));
        } else if ("5".equals(intent.getStringExtra("X-FailedLogin"))) {
            ToastUtils.showShortToast(activity.getResources().getString(R.string.name_password_fail_five_number));
        } else if ("6".equals(intent.getStringExtra("X-FailedLogin"))) {
            ToastUtils.showShortToast(activity.getResources().getString(R.string.name_password_fail_freeze));
        } else if ("1".equals(intent.getStringExtra("X-FailedLogin"))) {
            ToastUtils.showShortToast(activity.getResources().getString(R.string.name_password_fail));
        } else if ("2".equals(intent.getStringExtra("X-FailedLogin"))) {
            ToastUtils.showShortToast(activity.getResources().getString(R.string.name_password_fail));
        } else if ("3".equals(intent.getStringExtra("X-FailedLogin"))) {
            ToastUtils.showShortToast(activity.getResources().getString(R.string.name_password_fail));
        } else {
            ToastUtils.showShortToast(activity.getResources().getString(R.string.name_password_fail));
        }
    }
}
