/*
 * Click handler that dismisses the fragment's static hint dialog if it is showing, then starts
 * PersonAuthenticationActivity from the fragment's host activity.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.ui.activities.autonym.PersonAuthenticationActivity;

class AccountFreezeFundAuthClickListener implements View.OnClickListener {
    final UserAccountFragment fragment;

    AccountFreezeFundAuthClickListener(UserAccountFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // The dialog field is static, so nulling it here keeps every listener that shares it from
        // dismissing a stale dialog.
        if (UserAccountFragment.hintDialog != null) {
            UserAccountFragment.hintDialog.dismiss();
            UserAccountFragment.hintDialog = null;
        }
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), PersonAuthenticationActivity.class));
    }
}
