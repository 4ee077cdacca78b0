/*
 * Turns a failed account balance request into a local broadcast: the Volley error is logged under
 * the "sf" tag, then an intent with action com.get.transaction.account.fail and no extras is sent.
 */
package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norrilor.kypay.util.LogUtils;

final class AccountBalanceErrorListener implements Response.ErrorListener {
	final Context context;

	AccountBalanceErrorListener(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtils.logVerbose("sf",error.toString());
		Intent intent = new Intent("com.get.transaction.account.fail");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
