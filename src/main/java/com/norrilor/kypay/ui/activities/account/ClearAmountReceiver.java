/*
 * Resets the pay screen when its broadcast arrives: it hides loading, sets the repayment amount
 * field to zero and restyles the confirm button with the refuse background and white text.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;

class ClearAmountReceiver extends BroadcastReceiver {
    final PayMoneyActivity activity;
    
    ClearAmountReceiver(PayMoneyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        activity.repaymentMoney.setText("0.00");
        // Both clickable and enabled are cleared, so the button ignores taps and any enabled-state
        // drawable shows it as inactive.
        activity.okButton.setClickable(false);
        activity.okButton.setEnabled(false);
        activity.okButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.selector_refuse_button_bg));
        activity.okButton.setTextColor(activity.getResources().getColor(R.color.white));
    }
}
