/*
 * Click handler that only dismisses the fragment's static hint dialog, if one exists, and then
 * clears the shared field.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;

class AccountStatementCompanyDismissListener implements View.OnClickListener {
    final UserAccountFragment fragment;

    AccountStatementCompanyDismissListener(UserAccountFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (UserAccountFragment.hintDialog != null) {
            UserAccountFragment.hintDialog.dismiss();
            UserAccountFragment.hintDialog = null;
        }
    }
}
