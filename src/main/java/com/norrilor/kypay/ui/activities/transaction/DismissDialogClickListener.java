/*
 * Click handler that dismisses the receive fragment's shared static prompt dialog, if one is
 * showing, and clears the reference so later checks see null.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final TransactionReceiveFragment fragment;

	DismissDialogClickListener(TransactionReceiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (TransactionReceiveFragment.promptDialog != null) {
			TransactionReceiveFragment.promptDialog.dismiss();
			TransactionReceiveFragment.promptDialog = null;
		}
	}
}
