/*
 * Click handler for the authentication button in the payment prompt. It dismisses and clears the
 * static PaymentFragment.promptDialog if it is open, then starts PersonAuthenticationActivity.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.ui.activities.autonym.PersonAuthenticationActivity;

class PaymentAuthClickListener implements View.OnClickListener {
    final PaymentFragment fragment;

    PaymentAuthClickListener(final PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (null != PaymentFragment.promptDialog) {
            PaymentFragment.promptDialog.dismiss();
            // Nulling the shared static field tells the other prompt listeners that no dialog is
            // open.
            PaymentFragment.promptDialog = null;
        }
        Intent toPersonCheck = new Intent(fragment.getActivity(), PersonAuthenticationActivity.class);
        fragment.startActivity(toPersonCheck);
    }
}
