/*
 * Click handler for the pay fragment that closes and clears its alert dialog, then opens the
 * personal authentication screen.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.ui.activities.autonym.PersonAuthenticationActivity;

class PayAuthClickListener implements View.OnClickListener {
    final TransactionPayFragement fragment;

    PayAuthClickListener(TransactionPayFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.alertDialog != null) {
            fragment.alertDialog.dismiss();
            fragment.alertDialog = null;
        }
        // The intent is built from the hosting activity but started through the fragment.
        Intent intent = new Intent(fragment.getActivity(),
                PersonAuthenticationActivity.class);
        fragment.startActivity(intent);
    }
}
