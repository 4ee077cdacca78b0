/*
 * Click handler for the authentication button in the collection prompt. It dismisses and clears
 * the shared static CollectionFragment.promptDialog if one is open, then starts
 * PersonAuthenticationActivity from the fragment.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.ui.activities.autonym.PersonAuthenticationActivity;

/**
 * On click authentication in popup window.
 */
class CollectionAuthClickListener implements View.OnClickListener {
    final CollectionFragment fragment;

    CollectionAuthClickListener(final CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (null != CollectionFragment.promptDialog) {
            CollectionFragment.promptDialog.dismiss();
            // Clearing the static field lets every listener's null check see that no prompt is
            // open.
            CollectionFragment.promptDialog = null;
        }
        Intent toPersonCheck = new Intent(fragment.getActivity(), PersonAuthenticationActivity.class);
        fragment.startActivity(toPersonCheck);
    }
}
