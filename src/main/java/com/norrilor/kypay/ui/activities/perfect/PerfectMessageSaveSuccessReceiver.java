/*
 * Registered by PerfectMessageActivity for com.kypay.perfectmessage.success. It stores the form's
 * current texts in userPrefs, sets isLogin true in loginPrefs, opens TotalityActivity and finishes
 * the form.
 */
package com.norrilor.kypay.ui.activities.perfect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norrilor.kypay.util.ToastUtils;
import com.norrilor.kypay.ui.activities.TotalityActivity;

class PerfectMessageSaveSuccessReceiver extends BroadcastReceiver {
    final PerfectMessageActivity activity;

    PerfectMessageSaveSuccessReceiver(PerfectMessageActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        // Values are read from the views when the broadcast arrives, not from the submitted
        // Payment, so edits made while the request was pending are what gets stored.
        SharedPreferences.Editor editor = activity.userPrefs.edit();
        editor.putString("shop_name", activity.shopNameEdit.getText().toString());
        editor.putString("work_industry", activity.industryText.getText().toString());
        editor.putString("manage_address", activity.addressText.getText().toString());
        editor.putString("detail_address", activity.detailAddressText.getText().toString());
        editor.putString("message_phone", activity.phoneEdit.getText().toString());
        editor.putString("business_introduction", activity.introduceEdit.getText().toString());
        // commit writes synchronously, so the profile is saved before isLogin is set and the next
        // screen starts.
        editor.commit();

        activity.loginPrefs.edit().putBoolean("isLogin", true).commit(); //保存是否作为用户登录过
        Intent intentSuccess = new Intent(activity.getApplicationContext(), TotalityActivity.class);
        activity.startActivity(intentSuccess);
        ToastUtils.showShortToast("用户信息完善成功");
        activity.finish();
    }
}
