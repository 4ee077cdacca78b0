/*
 * Closes the collection prompt on click by dismissing the static CollectionFragment.promptDialog
 * and setting it to null; the null check makes a second click do nothing.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.view.View;

/**
 * On click close this popup window.
 */
class CollectionCloseClickListener implements View.OnClickListener {
    final CollectionFragment fragment;

    CollectionCloseClickListener(final CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (null != CollectionFragment.promptDialog) {
            CollectionFragment.promptDialog.dismiss();
            CollectionFragment.promptDialog = null;
        }
    }
}
