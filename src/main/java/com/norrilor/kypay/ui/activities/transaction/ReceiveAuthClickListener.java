/*
 * Click handler for the receive fragment that closes and clears its prompt dialog, then opens the
 * personal authentication screen.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.ui.activities.autonym.PersonAuthenticationActivity;

class ReceiveAuthClickListener implements View.OnClickListener {
    final TransactionReceiveFragment fragment;

    ReceiveAuthClickListener(TransactionReceiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // promptDialog is static on TransactionReceiveFragment, so every instance of the fragment
        // shares it.
        if (TransactionReceiveFragment.promptDialog != null) {
            TransactionReceiveFragment.promptDialog.dismiss();
            TransactionReceiveFragment.promptDialog = null;
        }
        Intent intent = new Intent(fragment.getActivity(), PersonAuthenticationActivity.class);
        fragment.startActivity(intent);

    }
}
