/*
 * Click handler that dismisses MainFragment's static popupDialog when one is open and sets the
 * field back to null, so a repeated click does nothing.
 */
package com.norrilor.kypay.ui.activities;

import android.view.View;

class PopupDismissListenerFive implements View.OnClickListener{
    final MainFragment fragment;

    PopupDismissListenerFive(MainFragment fragment) {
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
