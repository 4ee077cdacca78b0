/*
 * Receives an integer result code from the callback registered in LoginActivity and acts on a few
 * values: 3 stores isLogin as false, 6 shows a toast asking the user to update, 5 and 7 do
 * nothing, and any other code is logged as an error.
 */
package com.norrilor.kypay.ui.activities.login;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.util.ToastUtils;

class UpdateResultListener implements com.umeng.update.a_2 {
    final LoginActivity activity;

    UpdateResultListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int code) {
        switch (code) {
            case 3:
                // 把当前登录状态改为0
                KYApplication.getInstance().getSettingsPrefs().edit()
                        .putBoolean("isLogin", false).commit();
                break;
            case 5:
                break;
            case 6:
                ToastUtils.showShortToast("请更新最新版本！");
                break;
            case 7:
                break;
            default:
                LogUtils.logError("Default");
        }
    }
}
