/*
 * Dismisses the static hint dialog shared with the other account listeners and clears the field so
 * later clicks find nothing to close.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;

class UserAccountCancelClickListener implements View.OnClickListener {
    final UserAccountFragment fragment;

    UserAccountCancelClickListener(UserAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (null != UserAccountFragment.hintDialog) {
            UserAccountFragment.hintDialog.dismiss();
            UserAccountFragment.hintDialog = null;
        }
    }
}
