/*
 * Dismisses the collection prompt on click the same way the close listener does: the static
 * CollectionFragment.promptDialog is dismissed and nulled, and a click with no dialog open does
 * nothing.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.view.View;

/**
 * Dismisses the prompt dialog.
 */
class CollectionDismissClickListener implements View.OnClickListener {
    final CollectionFragment fragment;

    CollectionDismissClickListener(final CollectionFragment fragment) {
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
