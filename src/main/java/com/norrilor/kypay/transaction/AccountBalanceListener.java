/*
 * Handles a successful account balance reply by caching the amounts of its afAccount and cfAccount
 * objects in the application preferences, then broadcasting com.get.transaction.account.success
 * with no extras, so receivers read the figures from preferences.
 */
package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.norrilor.kypay.KYApplication;

import org.json.JSONObject;

/**
 * <p>ClassName: AccountBalanceListener</p>
 * <p>Description: Get accounts balance response listener</p>
 */
final class AccountBalanceListener implements Response.Listener<JSONObject> {
	final Context context;

	AccountBalanceListener(Context context) {
		this.context = context;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleAccountBalance(response);
	}
	public void handleAccountBalance(JSONObject response){
		Intent intent = new Intent("com.get.transaction.account.success");
		// A key absent from the reply leaves the previously stored amount untouched, and a present
		// object without "amount" stores an empty string; commit() writes synchronously, so the
		// broadcast below follows both writes.
		if (response.has("afAccount")) {
			KYApplication.getInstance().getPrefs()
					.edit()
					.putString("afAccount_amount", response.optJSONObject("afAccount").optString("amount"))
					.commit();
		}
		if (response.has("cfAccount")) {
			KYApplication.getInstance().getPrefs()
					.edit()
					.putString("cfAccount_amount", response.optJSONObject("cfAccount").optString("amount"))
					.commit();
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

}
