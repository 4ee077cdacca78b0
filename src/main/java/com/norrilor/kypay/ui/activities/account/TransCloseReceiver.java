/*
 * Closes the transaction detail by hiding loading and popping the top entry of the host activity's
 * support fragment back stack.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TransCloseReceiver extends BroadcastReceiver {

	TransCloseReceiver(CommonTransFragment fragment) {
		this.fragment = fragment;
	}
	final CommonTransFragment fragment;
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.hideLoading();
		// getActivity() returns null once the fragment is detached, so it must still be attached
		// when the broadcast arrives.
		fragment.getActivity().getSupportFragmentManager().popBackStack();
		
	}
}
