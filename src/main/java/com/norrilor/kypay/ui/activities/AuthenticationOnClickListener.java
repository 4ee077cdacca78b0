/*
 * Click handler that closes MainFragment's shared static popup dialog, if one is open, and then
 * starts PersonAuthenticationActivity.
 */
package com.norrilor.kypay.ui.activities;

import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.ui.activities.autonym.PersonAuthenticationActivity;

class AuthenticationOnClickListener implements View.OnClickListener{

    final MainFragment fragment;

    AuthenticationOnClickListener(MainFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (MainFragment.popupDialog != null) {
            MainFragment.popupDialog.dismiss();
            MainFragment.popupDialog = null;
        }

        // The intent takes the fragment's host activity as its context, while the launch itself
        // goes through the fragment's startActivity.
        Intent intent = new Intent(fragment.getActivity(), PersonAuthenticationActivity.class);
        fragment.startActivity(intent);

    }
}
