/*
 * Hides loading, queues a store query through the activity's request factory, and sets the static
 * restoreDone flag so StepSwitchReceiver's next broadcast opens the upload fragment.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UploadStepReceiver extends BroadcastReceiver {
	final EnterpriseAuthenticationActivity activity;

	UploadStepReceiver(EnterpriseAuthenticationActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		activity.requestQueue.add(activity.requestFactory.createStoreQueryRequest(activity.getApplicationContext()));
		EnterpriseAuthenticationActivity.restoreDone = true;
	}
}
