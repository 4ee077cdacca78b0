/*
 * Handles a successful phone check. It stores the intent's accountList on CaptureActivity, picks
 * the next screen from the scanned type and money, and then finishes the scanner. The screen it
 * opens always gets the opposite role as transactionType: a scanned "receiver" code sends
 * transactionType "pay", and a scanned "pay" code sends "receiver".
 */
package com.norrilor.kypay.ui.qrcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrilor.kypay.ui.activities.zxingtransaction.SettingMoneyActivity;
import com.norrilor.kypay.ui.activities.zxingtransaction.ZxingTransactionDetailsActivity;

import java.util.ArrayList;

class PhoneSuccessReceiver extends BroadcastReceiver {

    final CaptureActivity activity;

    PhoneSuccessReceiver(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        // Kept on the activity because PushSuccessReceiver forwards the same list later.
        activity.accountList = (ArrayList) intent.getSerializableExtra("accountList");
        // A "receiver" code whose money parses to zero (for example "0" or "0.00", both 0.0) opens
        // SettingMoneyActivity. A positive amount such as "12.5" goes to the details screen with
        // money and describe. Empty money, a negative amount, or a mode other than "receiver" or
        // "pay" starts nothing and leaves the scanner open.
        if ("receiver".equalsIgnoreCase(activity.transactionMode) && !TextUtils.isEmpty(activity.money)
                && Double.parseDouble(activity.money) == 0) {

            Intent intentSetting = new Intent(activity, SettingMoneyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("accountList", activity.accountList);
            intentSetting.putExtras(bundle);
            intentSetting.putExtra("function", "receiver");
            intentSetting.putExtra("scanNumber", activity.scanNumber);
            intentSetting.putExtra("transactionType", "pay");
            activity.startActivity(intentSetting);
            activity.finish();

        } else if ("receiver".equalsIgnoreCase(activity.transactionMode) && !TextUtils.isEmpty(activity.money)
                && Double.parseDouble(activity.money) > 0) {
            Intent intentDetails = new Intent(activity, ZxingTransactionDetailsActivity.class);
            intentDetails.putExtra("money", activity.money);
            intentDetails.putExtra("describe", activity.describe);
            intentDetails.putExtra("function", "receiver");
            intentDetails.putExtra("scanNumber", activity.scanNumber);
            intentDetails.putExtra("transactionType", "pay");
            Bundle bundle = new Bundle();
            bundle.putSerializable("accountList", activity.accountList);
            intentDetails.putExtras(bundle);
            activity.startActivity(intentDetails);
            activity.finish();
        } else if ("pay".equalsIgnoreCase(activity.transactionMode)) {

            // A "pay" code always opens SettingMoneyActivity, whatever money the payload held.
            Intent intentSetting = new Intent(activity, SettingMoneyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("accountList", activity.accountList);
            intentSetting.putExtras(bundle);
            intentSetting.putExtra("function", "pay");
            intentSetting.putExtra("scanNumber", activity.scanNumber);
            intentSetting.putExtra("transactionType", "receiver");
            activity.startActivity(intentSetting);
            activity.finish();
        }
    }
}
