package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.norrilor.kypay.KYApplication;

import org.json.JSONObject;

final class QrCodeSuccessListener implements Response.Listener<JSONObject>
{
	final Context context;

	QrCodeSuccessListener(Context context) {
		this.context = context;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleQrCodeResponse(response);
	}
	/**
	 * Fields missing from the response become "" through optString. phoneNumber is committed to
	 * prefs before the broadcast; the card holder's cardCsc travels in the extras alone.
	 */
	public void handleQrCodeResponse(JSONObject response){
		Intent intent = new Intent("com.auto.heavenpie.qrcode_success");
		intent.putExtra("phoneNumber",response.optString("phoneNumber"));
		intent.putExtra("fullName",response.optString("fullName"));
		intent.putExtra("cardCsc",response.optString("cardCsc"));
		KYApplication.getInstance().getPrefs()
				.edit()
				.putString("transaction_phone_out",response.optString("phoneNumber"))
				.commit();
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

}
