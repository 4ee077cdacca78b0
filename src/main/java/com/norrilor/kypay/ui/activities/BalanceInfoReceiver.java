/*
 * Receives a broadcast carrying balance and billing values and writes them into MainFragment's
 * views. It first reads the "prefrence_is_auth" preference into fragment.isExpanded and switches
 * between the no-credit layout and the billing layout. It then fills the available funds, billing
 * day, last repayment day and remaining debt from the intent's string extras, with a fallback text
 * when an extra is missing.
 */
package com.norrilor.kypay.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.CommonUtils;

class BalanceInfoReceiver extends BroadcastReceiver{
    final MainFragment fragment;

    BalanceInfoReceiver(MainFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag comes from preferences, not from the intent, and defaults to false, so without
        // the key the no-credit views are shown.
        fragment.isExpanded = KYApplication.getInstance().getPrefs().getBoolean("prefrence_is_auth", false);
        if (!fragment.isExpanded) {
            fragment.billDateLayout.setVisibility(View.GONE);
            fragment.contentText.setVisibility(View.VISIBLE);
            fragment.noCreditHintLayout.setVisibility(View.VISIBLE);
            fragment.affordText.setCompoundDrawables(null, null, null, null);
        } else {
            fragment.affordText.setOnClickListener(fragment);
            fragment.contentText.setVisibility(View.GONE);
            fragment.billDateLayout.setVisibility(View.VISIBLE);
            fragment.lineOfCreditText.setVisibility(View.GONE);
        }
        // A missing or empty amount shows "0.00"; otherwise the text is parsed as a double and
        // formatted, so a non-numeric value makes parseDouble throw NumberFormatException.
        if(null != intent.getStringExtra("availaleFunds") && intent.getStringExtra("availaleFunds").length() != 0){
            fragment.affordResText.setText(CommonUtils.formatThousands(Double.parseDouble(intent
                    .getStringExtra("availaleFunds"))));
        }else{
            fragment.affordResText.setText("0.00");
        }
        if(null != intent.getStringExtra("billingdate")){
            String billingDate = intent
                    .getStringExtra("billingdate");
            // One-character days are zero-padded, for example "5" becomes "05"; longer values are
            // shown as they are, and a missing extra shows "0".
            if (billingDate.length() == 1) {
                fragment.billingDateText.setText("0" + billingDate);
            } else {
                fragment.billingDateText.setText(billingDate);
            }
        }else{
            fragment.billingDateText.setText("0");
        }
        if(null != intent.getStringExtra("lastrepaymentdate")){
            String lastrepaymentdate = intent
                    .getStringExtra("lastrepaymentdate");
            if (lastrepaymentdate.length() == 1) {
                fragment.accountDateText.setText("0" + lastrepaymentdate);
            } else {
                fragment.accountDateText.setText(lastrepaymentdate);
            }
        }else{
            fragment.accountDateText.setText("0");
        }
        // With no remainDebt extra, the debt text keeps whatever it showed before this broadcast.
        if (null != intent.getStringExtra("remainDebt"))
            fragment.debtAmountText.setText(intent.getStringExtra("remainDebt"));
    }
}
