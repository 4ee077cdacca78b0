/*
 * Applies an AccountInfo from the account broadcast to the personal-centre fragment. It first
 * saves the sum of extra withdraw and cash amounts as the WITHDRAWMONEY setting, then, when the
 * info is present, writes each balance through CommonUtils.formatThousands into its view, saves
 * the raw cash amount to prefs and copies the two indemnity amounts onto the fragment.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.model.AccountInfo;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

/**
 * 账户信息请求回调
 *
 */
class UserAccountInfoReceiver extends BroadcastReceiver {

    final UserAccountFragment fragment;

    UserAccountInfoReceiver(UserAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        fragment.accountInfo = (AccountInfo) intent.getExtras().getSerializable("accountInfo");

        try {
            // The sum is stored as Double text, so "12.5" and "7.5" give "20.0". A null
            // accountInfo or unparsable amount lands in the catch and is only logged; commit
            // writes synchronously.
            KYApplication.getInstance().getSettingsPrefs().edit().putString("WITHDRAWMONEY", (Double.parseDouble(fragment.accountInfo.getExtraWithdrawAmount()) + Double.parseDouble(fragment.accountInfo.getCashAmount())) + "").commit();
            LogUtils.logVerbose("bobo", KYApplication.getInstance().getSettingsPrefs().getString("WITHDRAWMONEY", "0.00"));
        } catch (Exception e) {
            LogUtils.logVerbose("kypay", "Money Format Exception");
        }

        // The null check guards only this block; the views keep their earlier text when no info
        // arrived.
        if (fragment.accountInfo != null) {
            //设置消费金额
            Double temp = Double.valueOf(fragment.accountInfo.getConsumptionAmount());
            // Consumption and cash amounts get no yen suffix, unlike the other balances.
            fragment.consumptionText.setText(CommonUtils.formatThousands(temp) + "");
            //设置信用额度
            temp = Double.valueOf(fragment.accountInfo.getCreditLimit());
            fragment.creditLimitText.setText(CommonUtils.formatThousands(temp) + KYApplication.getInstance().getResources().getString(R.string.yen));
            //设置冻结账户金额
            temp = Double.valueOf(fragment.accountInfo.getFrozenAmount());

            fragment.freezeFundText.setText(CommonUtils.formatThousands(temp) + KYApplication.getInstance().getResources().getString(R.string.yen));
            //设置活动账户金额
            temp = Double.valueOf(fragment.accountInfo.getAwardAmount());
            fragment.awardAccountText.setText(CommonUtils.formatThousands(temp) + KYApplication.getInstance().getResources().getString(R.string.yen));
            //设置保证金账户金额
            temp = Double.valueOf(fragment.accountInfo.getDepositAmount());
            fragment.creditSafeguardText.setText(CommonUtils.formatThousands(temp) + KYApplication.getInstance().getResources().getString(R.string.yen));
            //设置现金账户金额
            String ss = fragment.accountInfo.getCashAmount();
            // The raw cash string is saved under the key " cash_founds", leading space included,
            // before it is parsed.
            KYApplication.getInstance().getPrefs().edit().putString(" cash_founds", ss).commit();
            temp = Double.valueOf(ss);
            fragment.cashAccountText.setText(CommonUtils.formatThousands(temp));

            fragment.indemnityAmountQyd = fragment.accountInfo.getIndemnityAmountQyd();
            fragment.indemnityAmountDfb = fragment.accountInfo.getIndemnityAmountDfb();

        }
    }
}
