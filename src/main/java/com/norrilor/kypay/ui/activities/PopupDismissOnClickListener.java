/*
 * Click handler that dismisses MainFragment's static popupDialog when one is open and resets the
 * field to null, so a second click finds nothing to close.
 */
package com.norrilor.kypay.ui.activities;

import android.view.View;

class PopupDismissOnClickListener implements View.OnClickListener{

    final MainFragment fragment;

    PopupDismissOnClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (MainFragment.popupDialog != null) {
            MainFragment.popupDialog.dismiss();
            MainFragment.popupDialog = null;
        }
    }
}
