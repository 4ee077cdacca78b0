/*
 * Broadcast receiver that fills the account fragment from the AccountInfo sent as the serializable
 * extra "accountInfo". It stores the object on the fragment and writes each balance into its text
 * view. It also saves the cash figure to preferences and copies the two indemnity amounts onto the
 * fragment.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.model.AccountInfo;

class AccountInfoReceiver extends BroadcastReceiver {
    final UserAccountFragment fragment;

    AccountInfoReceiver(UserAccountFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        // This runs before the extras are read, so the loading indicator closes even when the
        // payload is null.
        this.fragment.hideLoading();
        this.fragment.accountInfo = ((AccountInfo) intent.getExtras().getSerializable("accountInfo"));
        // A null payload leaves every text view showing its old text, but the fragment's
        // accountInfo field is still overwritten with null.
        if (this.fragment.accountInfo != null) {
            // Consumption is shown exactly as given. The four figures after it have the yen string
            // appended.
            this.fragment.consumptionText.setText(this.fragment.accountInfo.getConsumption());
            this.fragment.creditLimitText.setText(this.fragment.accountInfo.getCreditLimit()
                    + KYApplication.getInstance().getResources().getString(R.string.yen));
            this.fragment.freezeFundText.setText(this.fragment.accountInfo.getFreezeFund()
                    + KYApplication.getInstance().getResources().getString(R.string.yen));
            this.fragment.awardAccountText.setText(this.fragment.accountInfo.getAwardAccount()
                    + KYApplication.getInstance().getResources().getString(R.string.yen));
            this.fragment.creditSafeguardText.setText(this.fragment.accountInfo.getCreditSafeguard()
                    + KYApplication.getInstance().getResources().getString(R.string.yen));
            String cash = this.fragment.accountInfo.getCashFounds();
            // commit() writes the cash figure to preferences synchronously, before the cash text
            // view is updated.
            KYApplication.getInstance().getPreferences().edit().putString(" cash_founds", cash).commit();
            this.fragment.cashAccountText.setText(cash);
            this.fragment.indemnityAmountQyd = this.fragment.accountInfo.getIndemnityAmountQyd();
            this.fragment.indemnityAmountDfb = this.fragment.accountInfo.getIndemnityAmountDfb();
        }
    }
}
