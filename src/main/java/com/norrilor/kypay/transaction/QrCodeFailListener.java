/*
 * Error listener for createOtp that broadcasts com.auto.heavenpie.qrcode_fail with no extras and,
 * when the server answered HTTP 401, then calls BaseRequest.sendRestartBroadcast.
 */
package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norrilor.kypay.request.BaseRequest;

final class QrCodeFailListener implements Response.ErrorListener
{
	final Context context;

	QrCodeFailListener(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Intent intent = new Intent("com.auto.heavenpie.qrcode_fail");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		// A missing networkResponse, as with a connection failure, skips the status check.
		if (error.networkResponse != null && 401 == error.networkResponse.statusCode) {
			BaseRequest.sendRestartBroadcast();
		}
	}

}
